/*
 * Stores suffix, label and prefix; the constructor computes fullPath once as prefix plus suffix.
 */
package com.galvero.pen;

class PathEntry {
    public String suffix, label, fullPath, prefix;
    public int index;

    PathEntry(String suffix, String label, String prefix) {
        this.suffix = suffix;
        this.label = label;
        fullPath = prefix + suffix;
        this.prefix = prefix;
    }
}
