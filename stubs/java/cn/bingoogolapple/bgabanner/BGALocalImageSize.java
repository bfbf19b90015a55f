// Stand-in for the BGABanner library's BGALocalImageSize (not served here): only the members this app calls.
// The largest size, in pixels, a local image of the banner is decoded at (the minimum is kept only as given).
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {

    final int maxWidth;
    final int maxHeight;
    final float minWidth;
    final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
