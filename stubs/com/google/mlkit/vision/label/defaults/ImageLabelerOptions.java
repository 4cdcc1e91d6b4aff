// Stand-in for ML Kit's ImageLabelerOptions: only the default options.
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {
    public static final ImageLabelerOptions DEFAULT_OPTIONS = new ImageLabelerOptions();

    private ImageLabelerOptions() {
    }
}
