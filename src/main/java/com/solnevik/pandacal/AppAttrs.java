package com.solnevik.pandacal;

/**
 * Attribute sets read by the app's own views.
 */
public class AppAttrs {
    public static final class Styleable {
        public static final int[] RoundedImageView = R.styleable.RoundedImageView;
    }
}
