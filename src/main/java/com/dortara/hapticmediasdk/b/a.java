/*
 * Names, writes and deletes cache files in the app's private files directory; each name is tied to
 * the thread id recorded at construction. c hashes a key into a 32-digit hex MD5 followed by "_"
 * and that id, and b adds "dat.hapt" to build the file path. a() later deletes every file whose
 * name ends with that id's suffix. The stream helpers copy data into named files and close inputs
 * through the static a(Closeable).
 */
package com.dortara.hapticmediasdk.b;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class a
{
    Context a;
    /**
     * Thread id captured in the constructor; it is part of every name c builds and of the suffix
     * a() deletes.
     */
    private int b = 0;

    /**
     * Only files named for this instance's thread id are removed; files carrying other ids stay. A
     * null listing (directory missing or unreadable) deletes nothing.
     */
    public final void a()
    {
        String s = a.getFilesDir().getAbsolutePath();
        File[] files = (new File(s)).listFiles();
        if (files != null)
        {
            int j = files.length;
            for (int i = 0; i < j; i++)
            {
                File file = files[i];
                // With b = 123, the suffix is "_123dat.hapt", which matches names built by b for
                // the same id.
                if (file.getName().endsWith((new StringBuilder()).append("_").append(b).append("dat" + ".hapt").toString()))
                {
                    file.delete();
                }
            }
        }
    }

    public a(Context context)
    {
        a = context;
        b = android.os.Process.myTid();
    }

    /**
     * Null is ignored, and an IOException from close is printed and swallowed, so callers can use
     * this in finally blocks.
     */
    public static void a(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
                return;
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file cannot be opened; the caller owns and must close the returned
     * stream.
     */
    public final BufferedOutputStream a(String s)
    {
        FileOutputStream fileoutputstream;
        try
        {
            fileoutputstream = a.openFileOutput(s, 0);
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            filenotfoundexception.printStackTrace();
            return null;
        }
        return new BufferedOutputStream(fileoutputstream);
    }

    /**
     * Copies the whole input into the named file 1024 bytes at a time; a failed read or write is
     * printed, and whatever was already written stays.
     */
    public final BufferedOutputStream a(String s, BufferedInputStream bufferedinputstream)
    {
        BufferedOutputStream bufferedoutputstream = null;
        byte[] buffer = new byte[1024];
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = a.openFileOutput(s, 0);
            for (int read = bufferedinputstream.read(buffer); read != -1; read = bufferedinputstream.read(buffer))
            {
                fileoutputstream.write(buffer, 0, read);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            // The input is closed whether or not the copy succeeded.
            a(bufferedinputstream);
        }
        BufferedOutputStream result;
        // Null only if the file could not be opened; otherwise the result wraps the same, still
        // open, file stream.
        if (fileoutputstream != null)
        {
            result = new BufferedOutputStream(fileoutputstream);
        } else
        {
            result = bufferedoutputstream;
        }
        return result;
    }

    public final File b(String s)
    {
        // With thread id 123 the file is "<32 hex digits>_123dat.hapt"; if c returns null, the
        // name begins with "null".
        return new File(a.getFilesDir().getPath(), (new StringBuilder()).append(c(s)).append((new StringBuilder()).append("dat").append(".hapt").toString()).toString());
    }

    // MD5 of the key followed by the thread id; null if hashing fails
    public final String c(String s)
    {
        Object obj;
        try
        {
            obj = MessageDigest.getInstance("MD5");
            ((MessageDigest) (obj)).reset();
            ((MessageDigest) (obj)).update(s.getBytes());
            // %032x left-pads the unsigned digest to 32 hex digits, so a digest with leading zero
            // bytes keeps a fixed-length name.
            s = String.format("%032x_%d", new Object[] {
                new BigInteger(1, ((MessageDigest) (obj)).digest()), Integer.valueOf(b)
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            s = null;
        }
        return s;
    }
}
