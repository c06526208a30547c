/*
 * Shows a "Product details" title on the collapsing toolbar only while the app bar is fully
 * collapsed, and blanks it as soon as it expands again.
 */
package app.sydera;

import com.torvibex.beanibazarhelpline.sydera.SydeRaItemDetailsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CollapsingTitleListener
        implements AppBarLayout.OnOffsetChangedListener {

    public boolean titleShown = false;
    public final CollapsingToolbarLayout titleLayout;
    /**
     * -1 means the range has not been read yet; the first offset callback fills it from the app
     * bar.
     */
    public int scrollRange = -1;

    public CollapsingTitleListener(SydeRaItemDetailsActivity activity, CollapsingToolbarLayout titleLayout) {
        super();
        this.titleLayout = titleLayout;
        this.titleShown = true;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset runs from 0 when expanded down to -scrollRange, so the sum is 0 only when
        // fully collapsed, e.g. range 300 with offset -300.
        if (scrollRange + verticalOffset == 0) {
            titleLayout.setTitle("Product details");
            titleShown = true;
        } else if (titleShown) {
            // hide the title while the toolbar is not fully collapsed
            titleLayout.setTitle(" ");
            // titleShown stops repeated setTitle calls while scrolling within the expanded range.
            titleShown = false;
        }
    }
}
