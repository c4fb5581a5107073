/*
 * Bundles a uri with a name, suffix, kind and flags. The constructor appends a non-empty suffix
 * the name lacks, so "orbit" with ".txt" becomes "orbit.txt", while "orbit.txt" stays as it is.
 */
package com.evridex.orbtrack;

import android.net.Uri;

public final class UriEntry
{
    public Uri uri;
    public String name;
    public final String suffix;
    public final int kind;
    public final int flags;

    public UriEntry(Uri uri, String name, String suffix, int kind, int flags)
    {
        this.uri = uri;
        this.name = name;
        this.suffix = suffix;
        this.kind = kind;
        this.flags = flags;

        if (suffix != null && suffix.length() > 0 && !this.name.endsWith(suffix))
        {
            this.name = this.name + suffix;
        }
    }
}
