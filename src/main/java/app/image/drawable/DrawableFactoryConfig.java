/*
 * Holds drawable-factory settings assembled through Builder: an optional list of custom
 * ImageSource factories, an enabled flag read through a supplier, and optional formatter objects.
 * build hands the builder to the private constructor, which passes the factory list through
 * ImmutableList.copyOf when one is present and otherwise keeps null. When no enabled supplier was
 * set, the constructor substitutes one, so the getter never returns null.
 */
package app.image.drawable;

import com.facebook.common.internal.ImmutableList;
import com.facebook.infer.annotation.Nullsafe;

import java.util.List;

import javax.annotation.Nullable;

import p6.DrawableFormatter;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.common.internal.Suppliers;
import y7.ImageSource;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class DrawableFactoryConfig {

  @Nullable
  private final ImmutableList<ImageSource> customDrawableFactories;
  private final Supplier<Boolean> enabledSupplier;
  @Nullable private final DrawableFormatterBase customFormatter;
  @Nullable private final DrawableFormatter pipelineOptions;

  public static Builder newBuilder(){
    return new Builder();
  }

  private DrawableFactoryConfig(Builder builder) {
    this.customDrawableFactories =
        builder.drawableFactories != null
            ? ImmutableList.copyOf(builder.drawableFactories)
            : null;
    // An unset supplier becomes Suppliers.of(Boolean.FALSE), so the feature reads as disabled by
    // default.
    this.enabledSupplier =
        builder.enabledSupplierValue != null
            ? builder.enabledSupplierValue
            : Suppliers.of(Boolean.FALSE);
    this.customFormatter = builder.formatter;
    this.pipelineOptions = builder.options;
  }

  @Nullable
  public ImmutableList<ImageSource> getCustomDrawableFactories() {
    return this.customDrawableFactories;
  }

  public Supplier<Boolean> getEnabledSupplier() {
    return this.enabledSupplier;
  }

  @Nullable
  public DrawableFormatter getPipelineOptions() {
    return this.pipelineOptions;
  }

  @Nullable
  public DrawableFormatterBase getCustomFormatter() {
    return this.customFormatter;
  }

  public static class Builder {

    @Nullable private List<ImageSource> drawableFactories;
    @Nullable private Supplier<Boolean> enabledSupplierValue;
    @Nullable private DrawableFormatterBase formatter;
    @Nullable private DrawableFormatter options;

    public Builder(){}

    public DrawableFactoryConfig build() {
      return new DrawableFactoryConfig(this);
    }

    public Builder setEnabledSupplier(Supplier<Boolean> enabledSupplier) {
      // A null supplier throws NullPointerException here, at set time, rather than failing later
      // when the flag is read.
      Preconditions.checkNotNull(enabledSupplier);
      this.enabledSupplierValue = enabledSupplier;
      return this;
    }

    public Builder setEnabled(boolean isEnabled) {
      // Wraps a fixed value, so the flag cannot change after build; setEnabledSupplier takes a
      // supplier whose value is read on each get.
      return this.setEnabledSupplier(Suppliers.of(isEnabled));
    }

    public Builder setFormatter(DrawableFormatterBase customFormatter) {
      this.formatter = customFormatter;
      return this;
    }
  }
}
