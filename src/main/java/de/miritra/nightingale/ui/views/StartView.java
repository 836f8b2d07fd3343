/*
 * Empty view contract that adds nothing to BaseView.
 */
package de.miritra.nightingale.ui.views;

public interface StartView extends BaseView {

}
