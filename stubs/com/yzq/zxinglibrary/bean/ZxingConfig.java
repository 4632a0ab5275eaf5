// Stand-in for zxinglibrary (com.yzq.zxinglibrary): options handed to the scan screen in its intent.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    /**
     * The only option kept; the library's ZxingConfig has more.
     */
    private boolean showAlbum = true;

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }
}
