package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

final class ViewResources {

    static final class Styleables {
        /**
         * Indexes: 0 adjust, 1 heightRatio, 2 parentId, 3 widthRatio (see res/values/attrs.xml).
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
