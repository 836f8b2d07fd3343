/*
 * Reads the whole raw licenses resource as UTF-8 text during initialize and hands it to the view
 * in one call.
 */
package de.miritra.nightingale.ui.presenters;

import android.content.Context;

import de.miritra.nightingale.R;
import de.miritra.nightingale.ui.views.LicensesView;

import java.util.Scanner;

import javax.inject.Inject;

public class LicensesPresenter extends BasePresenter<LicensesView> {

    private Context context;

    @Inject
    public LicensesPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
        super.initialize();

        try (Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.licenses), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole text;
            // try-with-resources closes the scanner and its stream.
            view.renderContent(scanner.useDelimiter("\\A").next());
        }
    }
}
