/*
 * Support-library FileProvider subclass that adds no behaviour of its own.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

    public FileProviderWrapper() {
        super();
    }

}
