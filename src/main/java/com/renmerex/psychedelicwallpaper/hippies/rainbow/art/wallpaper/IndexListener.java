package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

/**
 * Told the adapter position of the photo that was tapped.
 */
public interface IndexListener {
    void onIndexChanged(int position);
}
