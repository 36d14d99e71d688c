package net.solrilor.android.lib.paginize;

/**
 * Kind stored by Page; TYPE_NORMAL is the default.
 */
public enum Page$TYPE {
        TYPE_NORMAL,
        TYPE_DIALOG
}
