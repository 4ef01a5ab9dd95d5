/*
 * Looks up a Google account among accounts of type "com.google" by an exact, case-sensitive name
 * match. The scan runs from the last array entry to the first, so with duplicate names the later
 * entry wins. Null is returned for a null name, a failed lookup or no match.
 */
package com.velvivia.catchmyberry.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public final class AccountHelper
{
  public static Account getGoogleAccount(Context pContext, String pAccountName)
  {
    Account account = null;
    if (pAccountName != null)
    {
      Account[] accounts;
      try
      {
        accounts = AccountManager.get(pContext).getAccountsByType("com.google");
      }
      catch (Exception e)
      {
        // A failing AccountManager call is logged and treated as no accounts, so the method
        // returns null instead of throwing.
        Log.d("Game Debug", "AccountHelper.getGoogleAccount(): Couldn't get accounts by type!");
        accounts = null;
      }
      if (accounts != null)
      {
        for (int i = accounts.length - 1; i >= 0; i--)
        {
          Account candidate = accounts[i];
          if (pAccountName.equals(candidate.name)) {
            return candidate;
          }
        }
      }
    }
    return account;
  }
}
