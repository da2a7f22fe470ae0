/*
 * Checks that the about and agreement screens show the text the server stores under texts. Each
 * test waits for the data view to fill, then looks in it for the first line of the stored HTML.
 */
package com.welrolor.winesbook.ui.my;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class AboutAgreementTest extends StandInTest {

    @Test
    public void aboutShowsTheServedAboutText() throws Exception {
        final AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        await(() -> !text(activity, R.id.data).isEmpty());
        assertTrue(text(activity, R.id.data).contains(servedText("about")));
    }

    @Test
    public void agreementShowsTheServedProtocolText() throws Exception {
        final AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        await(() -> !text(activity, R.id.data).isEmpty());
        assertTrue(text(activity, R.id.data).contains(servedText("protocol")));
    }

    /** The first words of the stand-in's text, with its markup dropped. */
    private String servedText(String name) {
        String html = server.store().object("texts").get(name).getAsString();
        // Each tag becomes a line break, and trim drops the leading ones, so for
        // "<p>Hello</p><p>More</p>" the first line is "Hello", which the screen's text must
        // contain.
        return html.replaceAll("<[^>]*>", "\n").trim().split("\n")[0].trim();
    }
}
