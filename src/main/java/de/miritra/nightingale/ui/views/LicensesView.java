/*
 * View that displays one block of text handed to it whole.
 */
package de.miritra.nightingale.ui.views;

public interface LicensesView extends BaseView {
    void renderContent(String text);
}
