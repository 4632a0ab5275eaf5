package com.pelbelia.main.utils;

import com.pelbelia.common.utils.ImageSaveUtils;

/**
 * 同 ImageSaveUtils
 */
public class ImageUtils extends ImageSaveUtils {
}
