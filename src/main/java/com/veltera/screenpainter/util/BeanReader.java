/*
 * Passes the input stream to IsXmlDecoder unchanged and adds no behaviour of its own.
 */
package com.veltera.screenpainter.util;

import com.veltera.plugins.editor.util.IsXmlDecoder;

import java.io.InputStream;

public class BeanReader extends IsXmlDecoder {

    public BeanReader(InputStream in) {
        super(in);
    }
}
