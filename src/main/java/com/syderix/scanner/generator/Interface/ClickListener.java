/*
 * Callback through which a list row reports the File behind the tapped item.
 */
package com.syderix.scanner.generator.Interface;

import java.io.File;

public interface ClickListener {
    void onClicked(File file);
}
