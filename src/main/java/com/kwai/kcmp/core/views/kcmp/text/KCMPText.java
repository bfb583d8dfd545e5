/*
 * Names a rich text view "KCMPText" and otherwise reuses all RichTextView behavior.
 */
package com.kwai.kcmp.core.views.kcmp.text;

import com.kwai.kcmp.core.views.RichTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class KCMPText extends RichTextView {
   /**
    * Holds the same string that viewName returns, so the two must change together.
    */
   @NotNull
   public static final String VIEW_NAME = "KCMPText";
   @NotNull
   public static final KCMPText.Companion Companion = new KCMPText.Companion((DefaultConstructorMarker)null);

   @Override
   @NotNull
   public String viewName() {
      return "KCMPText";
   }

   /**
    * Companion has no members; its public constructor only delegates to the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
