package de.miritra.nightingale.ui.views;

/**
 * Basic Interface for all Views
 */
public interface BaseView {
}
