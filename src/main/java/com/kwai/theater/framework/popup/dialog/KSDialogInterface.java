/*
 * Groups the callback and icon-size contracts that dialog code passes around. The holder class has
 * a private constructor, so it cannot be instantiated from outside.
 */
package com.kwai.theater.framework.popup.dialog;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public final class KSDialogInterface {

  private KSDialogInterface() {
  }

  @API(level = APIAccessLevel.PUBLIC)
  public interface ListCallback {
    void onSelection(@NonNull KSDialog ksDialog,
        @Nullable View view,
        @IntRange(from = 0) int index);
  }

  @API(level = APIAccessLevel.PUBLIC)
  public interface ListCallbackMultiChoice {
    /**
     * Receives every chosen index in one call as a non-null list, each index from 0, rather than
     * one call per item.
     */
    void onSelection(@NonNull KSDialog ksDialog,
        @NonNull @IntRange(from = 0) List<Integer> list);
  }

  @API(level = APIAccessLevel.PUBLIC)
  public interface InputCallback {
    void onInput(@NonNull KSDialog ksDialog,
        @NonNull View view,
        @NonNull CharSequence charSequence);
  }

  @API(level = APIAccessLevel.PUBLIC)
  public interface ButtonCallback {
    void onClick(@NonNull KSDialog ksDialog,
        @NonNull View view);
  }

  /**
   * The bottom and panel styles compare a builder's value of this type against
   * DialogIconSizeEnum.RATIO_DEFAULT by identity.
   */
  @API(level = APIAccessLevel.PUBLIC)
  public interface DialogIconSizeInter {
    int getHeight();

    int getWidth();

    float getAspectRatio();
  }

}
