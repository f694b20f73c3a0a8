/*
 * Static helpers take a Compose GraphicsLayerScope as their first argument. Most getters pass the
 * scope and one argument straight to GraphicsLayerScopeDelegate and return its result unchanged.
 * All four shadow-colour getters end in the library's default shadow colour, and the render-effect
 * getter yields null.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.GraphicsLayerScopeKt;
import androidx.compose.ui.graphics.RenderEffect;
import androidx.compose.ui.unit.DpRect;

public abstract class GraphicsLayerHelperKt {
    public static void applyRenderEffect(GraphicsLayerScope $this$applyRenderEffect, RenderEffect value) {
        setRenderEffect($this$applyRenderEffect, value);
    }

    public static void applyShadowColor(GraphicsLayerScope $this$applyShadowColor, long value) {
        setShadowColor($this$applyShadowColor, value);
    }

    public static void applySpotShadowColor(GraphicsLayerScope $this$applySpotShadowColor, long value) {
        setSpotShadowColor($this$applySpotShadowColor, value);
    }

    /**
     * Passes the index through unchecked, so any range rule belongs to
     * GraphicsLayerScopeDelegate.getAlpha.
     */
    public static float getAlphaAt(GraphicsLayerScope $this$alphaAt, int index) {
        return GraphicsLayerScopeDelegate.getAlpha($this$alphaAt, index);
    }

    /**
     * Returns whatever Rect GraphicsLayerScopeDelegate.getClipBounds builds from the scope and the
     * Dp rectangle.
     */
    public static Rect getClipBoundsFor(GraphicsLayerScope $this$clipBoundsFor, DpRect rect) {
        return GraphicsLayerScopeDelegate.getClipBounds($this$clipBoundsFor, rect);
    }

    /**
     * Ignores the scope and returns the library-wide default shadow colour from
     * GraphicsLayerScopeKt as a packed Color long.
     */
    public static long getDefaultShadowColor(GraphicsLayerScope $this$defaultShadowColor) {
        return GraphicsLayerScopeKt.getDefaultShadowColor();
    }

    /**
     * Maps a float to a long through the delegate, and getRotationId follows the same shape.
     */
    public static long getElevationId(GraphicsLayerScope $this$elevationId, float value) {
        return GraphicsLayerScopeDelegate.getElevation($this$elevationId, value);
    }

    /**
     * Reads the same GraphicsLayerScopeKt default as getDefaultShadowColor, so the two can never
     * differ.
     */
    public static long getFallbackShadowColor(GraphicsLayerScope $this$fallbackShadowColor) {
        return GraphicsLayerScopeKt.getDefaultShadowColor();
    }

    /**
     * Returns a float computed by the delegate from a packed size long, and nothing is cached, so
     * each call reaches the delegate.
     */
    public static float getFlags(GraphicsLayerScope $this$flags, long size) {
        return GraphicsLayerScopeDelegate.getFlags($this$flags, size);
    }

    public static long getImageFlags(GraphicsLayerScope $this$imageFlags, long size) {
        return GraphicsLayerScopeDelegate.getImageFlags($this$imageFlags, size);
    }

    public static long getLayerIdAt(GraphicsLayerScope $this$layerIdAt, int index) {
        return GraphicsLayerScopeDelegate.getLayerId($this$layerIdAt, index);
    }

    /**
     * Always returns null, because it goes through getDefaultRenderEffect, which returns null for
     * every scope, so callers must handle a missing effect.
     */
    public static RenderEffect getRenderEffect(GraphicsLayerScope $this$renderEffect) {
        return getDefaultRenderEffect($this$renderEffect);
    }

    public static RenderEffect getDefaultRenderEffect(GraphicsLayerScope $this$defaultRenderEffect) {
        return null;
    }

    public static float getRadiusFor(GraphicsLayerScope $this$radiusFor, long size) {
        return GraphicsLayerScopeDelegate.getRadius($this$radiusFor, size);
    }

    public static long getRotationId(GraphicsLayerScope $this$rotationId, float value) {
        return GraphicsLayerScopeDelegate.getRotation($this$rotationId, value);
    }

    public static float getScaleFor(GraphicsLayerScope $this$scaleFor, float value) {
        return GraphicsLayerScopeDelegate.getScale($this$scaleFor, value);
    }

    /**
     * Goes through getFallbackShadowColor to the library default. getShadowColor,
     * getShadowColorOrDefault, getDefaultShadowColor and getFallbackShadowColor therefore all
     * return one value.
     */
    public static long getShadowColor(GraphicsLayerScope $this$shadowColor) {
        return getFallbackShadowColor($this$shadowColor);
    }

    public static long getShadowColorOrDefault(GraphicsLayerScope $this$shadowColorOrDefault) {
        return getDefaultShadowColor($this$shadowColorOrDefault);
    }

    /**
     * getSizeAt and getSizeOf both take a float but call different delegate methods: this one
     * returns an int from getSizeAt, the other a float from getSize.
     */
    public static int getSizeAt(GraphicsLayerScope $this$sizeAt, float value) {
        return GraphicsLayerScopeDelegate.getSizeAt($this$sizeAt, value);
    }

    public static float getSizeOf(GraphicsLayerScope $this$sizeOf, float value) {
        return GraphicsLayerScopeDelegate.getSize($this$sizeOf, value);
    }

    /**
     * Hands the colour long to getSpotColor and returns its long result as is.
     */
    public static long getSpotColorOf(GraphicsLayerScope $this$spotColorOf, long color) {
        return GraphicsLayerScopeDelegate.getSpotColor($this$spotColorOf, color);
    }

    /**
     * Turns a packed size long into an int through the delegate's getTranslation.
     */
    public static int getTranslationFor(GraphicsLayerScope $this$translationFor, long size) {
        return GraphicsLayerScopeDelegate.getTranslation($this$translationFor, size);
    }

    public static void setRenderEffect(GraphicsLayerScope $this$renderEffect, RenderEffect effect) {
    }

    public static void setShadowColor(GraphicsLayerScope $this$shadowColor, long color) {
    }

    public static void setSpotShadowColor(GraphicsLayerScope $this$spotShadowColor, long color) {
    }
}
