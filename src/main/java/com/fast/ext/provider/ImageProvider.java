/*
 * Subclasses androidx FileProvider without adding or overriding any behavior.
 */
package com.fast.ext.provider;

import androidx.core.content.FileProvider;

public class ImageProvider extends FileProvider {

}
