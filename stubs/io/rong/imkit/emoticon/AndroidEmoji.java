package io.rong.imkit.emoticon;

/**
 * Stand-in for RongCloud IMKit's emoji helper (outside SDK), written for this app: the platform
 * draws emoji itself, so the text is returned as it is.
 */
public final class AndroidEmoji {
    private AndroidEmoji() {
    }

    /**
     * Returns the text unchanged, where IMKit swaps emoji for image spans.
     */
    public static CharSequence ensure(String input) {
        return input == null ? "" : input;
    }
}
