/*
 * Models a link attached to text in two forms: Clickable, keyed by a tag string, and Url, keyed by
 * a URL string, each optionally carrying TextLinkStyles and a LinkInteractionListener. The
 * abstract base exposes only the styles and listener accessors, and its no-argument constructor is
 * private, so subclasses reach it through the marker constructor. Both subclasses keep their three
 * values in final fields set once by the constructor; equals and hashCode cover all three while
 * toString shows only the key. Every equals, hashCode and toString override first asks PatchProxy
 * and returns its result when it is not the PatchProxyResult.class sentinel.
 */
package com.kwai.kcmp.compose.ui.text;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public abstract class LinkAnnotation {
    public static final int $stable = 0;

    /**
     * The marker is never read; callers pass null, as both subclasses do with super(null).
     */
    public LinkAnnotation(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Each subclass returns its stored listener, which may be null.
     */
    @Nullable
    public abstract LinkInteractionListener getLinkInteractionListener();

    @Nullable
    public abstract TextLinkStyles getStyles();

    private LinkAnnotation() {
    }

    @StabilityInferred(parameters = 0)
    public static final class Clickable extends LinkAnnotation {
        public static final int $stable = 8;

        @Nullable
        private final LinkInteractionListener linkInteractionListener;

        @Nullable
        private final TextLinkStyles styles;

        @NotNull
        private final String tag;

        // Default-arguments constructor: bit 2 of the mask selects a null styles value.
        public Clickable(String tag, TextLinkStyles textLinkStyles, LinkInteractionListener linkInteractionListener, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Only styles can be defaulted here, and the listener is always passed through; for
            // mask 3, 3 & 2 = 2, so styles becomes null while tag and listener are kept.
            this(tag, (mask & 2) != 0 ? null : textLinkStyles, linkInteractionListener);
        }

        @Override // java.lang.Object
        public boolean equals(@Nullable Object obj) {
            Object applyOneRefs = PatchProxy.applyOneRefs(obj, this, Clickable.class, "1");
            if (applyOneRefs != PatchProxyResult.class) {
                return ((Boolean) applyOneRefs).booleanValue();
            }
            // Identity shortcut before the field-by-field comparison.
            if (this == obj) {
                return true;
            }
            // A Url never equals a Clickable, even with the same string and fields.
            if (!(obj instanceof Clickable)) {
                return false;
            }
            // Fields are compared in the order tag, styles, listener; Intrinsics.areEqual treats
            // two nulls as equal.
            if (!Intrinsics.areEqual(this.tag, ((Clickable) obj).tag)) {
                return false;
            }
            if (!Intrinsics.areEqual(getStyles(), ((Clickable) obj).getStyles())) {
                return false;
            }
            return Intrinsics.areEqual(getLinkInteractionListener(), ((Clickable) obj).getLinkInteractionListener());
        }

        @Override // com.kwai.kcmp.compose.ui.text.LinkAnnotation
        @Nullable
        public LinkInteractionListener getLinkInteractionListener() {
            return this.linkInteractionListener;
        }

        @Override // com.kwai.kcmp.compose.ui.text.LinkAnnotation
        @Nullable
        public TextLinkStyles getStyles() {
            return this.styles;
        }

        @NotNull
        public final String getTag() {
            return this.tag;
        }

        @Override // java.lang.Object
        public int hashCode() {
            Object apply = PatchProxy.apply(this, Clickable.class, "2");
            if (apply != PatchProxyResult.class) {
                return ((Number) apply).intValue();
            }
            // Combines the tag, styles and listener hashes with multiplier 31, null fields
            // counting as 0, so equal objects hash equally; with both nullable fields null the
            // result is tag.hashCode() * 961, wrapping on int overflow.
            return (((this.tag.hashCode() * 31) + (getStyles() != null ? getStyles().hashCode() : 0)) * 31) + (getLinkInteractionListener() != null ? getLinkInteractionListener().hashCode() : 0);
        }

        @Override // java.lang.Object
        @NotNull
        public String toString() {
            Object apply = PatchProxy.apply(this, Clickable.class, "3");
            if (apply != PatchProxyResult.class) {
                return (String) apply;
            }
            // Only the tag is printed; styles and listener are left out.
            return "LinkAnnotation.Clickable(tag=" + this.tag + ')';
        }

        public Clickable(@NotNull String tag, @Nullable TextLinkStyles styles, @Nullable LinkInteractionListener linkInteractionListener) {
            super(null);
            // Throws before any field is set if tag is null.
            Intrinsics.checkNotNullParameter(tag, "tag");
            this.tag = tag;
            this.styles = styles;
            this.linkInteractionListener = linkInteractionListener;
        }
    }

    @StabilityInferred(parameters = 0)
    public static final class Url extends LinkAnnotation {
        public static final int $stable = 8;

        @Nullable
        private final LinkInteractionListener linkInteractionListener;

        @Nullable
        private final TextLinkStyles styles;

        @NotNull
        private final String url;

        // Default-arguments constructor: bits 2 and 4 of the mask select null styles and listener.
        public Url(String url, TextLinkStyles textLinkStyles, LinkInteractionListener linkInteractionListener, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // For mask 6, both 6 & 2 and 6 & 4 are non-zero, so styles and listener both become
            // null; for mask 4 only the listener does, and the url is never defaulted.
            this(url, (mask & 2) != 0 ? null : textLinkStyles, (mask & 4) != 0 ? null : linkInteractionListener);
        }

        @Override // java.lang.Object
        public boolean equals(@Nullable Object obj) {
            Object applyOneRefs = PatchProxy.applyOneRefs(obj, this, Url.class, "1");
            if (applyOneRefs != PatchProxyResult.class) {
                return ((Boolean) applyOneRefs).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Url)) {
                return false;
            }
            // Same order as Clickable: url, then styles, then listener, each compared null-safely.
            if (!Intrinsics.areEqual(this.url, ((Url) obj).url)) {
                return false;
            }
            if (!Intrinsics.areEqual(getStyles(), ((Url) obj).getStyles())) {
                return false;
            }
            return Intrinsics.areEqual(getLinkInteractionListener(), ((Url) obj).getLinkInteractionListener());
        }

        @Override // com.kwai.kcmp.compose.ui.text.LinkAnnotation
        @Nullable
        public LinkInteractionListener getLinkInteractionListener() {
            return this.linkInteractionListener;
        }

        @Override // com.kwai.kcmp.compose.ui.text.LinkAnnotation
        @Nullable
        public TextLinkStyles getStyles() {
            return this.styles;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @Override // java.lang.Object
        public int hashCode() {
            Object apply = PatchProxy.apply(this, Url.class, "2");
            if (apply != PatchProxyResult.class) {
                return ((Number) apply).intValue();
            }
            // Same 31-based scheme as Clickable, keyed on url instead of tag.
            return (((this.url.hashCode() * 31) + (getStyles() != null ? getStyles().hashCode() : 0)) * 31) + (getLinkInteractionListener() != null ? getLinkInteractionListener().hashCode() : 0);
        }

        @Override // java.lang.Object
        @NotNull
        public String toString() {
            Object apply = PatchProxy.apply(this, Url.class, "3");
            if (apply != PatchProxyResult.class) {
                return (String) apply;
            }
            // Prints only the url.
            return "LinkAnnotation.Url(url=" + this.url + ')';
        }

        public Url(@NotNull String url, @Nullable TextLinkStyles styles, @Nullable LinkInteractionListener linkInteractionListener) {
            super(null);
            // Rejects a null url before assigning any field.
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
            this.styles = styles;
            this.linkInteractionListener = linkInteractionListener;
        }
    }
}
