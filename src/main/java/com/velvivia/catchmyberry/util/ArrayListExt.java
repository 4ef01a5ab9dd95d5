/*
 * Appends to the target list, in candidate order, each candidate the target does not already
 * contain by equals, so duplicates inside the candidate list are added once. It returns true when
 * anything was added. A null candidate list returns false; a null target is logged and also
 * returns false.
 */
package com.velvivia.catchmyberry.util;

import android.util.Log;

import java.util.ArrayList;

public final class ArrayListExt
{
  public static <T extends Object> boolean mergeArrayListsNoDuplicates(ArrayList<T> pTargetList, ArrayList<T> pCandidateList)
  {
    boolean changed = false;
    if (pCandidateList != null)
    {
      if (pTargetList == null)
      {
        Log.e("Game Error", "Error in ArrayListExt.mergeArrayListsNoDuplicates(): pTargetArrayList cannot be null!");
      }
      else
      {
        int count = pCandidateList.size();
        for (int j = 0; j < count; j++)
        {
          T item = pCandidateList.get(j);
          // contains is a linear scan, so merging n items into m costs about n times m
          // comparisons.
          if (!pTargetList.contains(item))
          {
            pTargetList.add(item);
            changed = true;
          }
        }
      }
    }
    return changed;
  }
}
