/*
 * Deprecated Glide module contract that combines component registration and option application in
 * one interface.
 */
package app.glide.compat;

import com.bumptech.glide.module.AppliesOptions;
import com.bumptech.glide.module.RegistersComponents;

@Deprecated
public interface LegacyGlideModule extends RegistersComponents, AppliesOptions {
}
