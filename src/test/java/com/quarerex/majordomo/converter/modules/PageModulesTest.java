/*
 * Robolectric tests that start a cached app whose tab menu opens module 2, then check what each
 * page module type puts into the content view. Each test builds the module's JSON inline and
 * starts it through TestSupport.startCached. It then checks the shown texts, the spans of rendered
 * markup, the URI the shared ImageLoader is loading, or the intents recorded by the activity's
 * shadow.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageModulesTest {

    /**
     * Returns the URI the shared ImageLoader holds for the view; callers compare only its prefix
     * with the module's image source.
     */
    private static String loaded(ImageView view) {
        return ImageLoader.getInstance().getLoadingUriForView(view);
    }

    @Test
    public void basicPageRendersItsMarkupAndOpensItsLinks() {
        // The markup has one tag each for bold, italic and underline, a br that becomes the
        // newline in the expected text, and four links with tel, schemeless www, mailto and https
        // targets.
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'basicPage',title:'Hi',"
                + "data:{content:'A <b>bold</b> <i>it</i> <u>un</u><br>Call <a href=\"tel:555\">us</a>"
                + " <a href=\"www.x.example\">web</a> <a href=\"mailto:a@b.example\">mail</a> <a href=\"https://s.example\">sec</a>'}}"));
        View content = a.findViewById(R.id.content);
        // The first TextView holds the title and the second the rendered content, with the tags
        // gone and only their text left.
        assertEquals(List.of("Hi", "A bold it un\nCall us web mail sec"), TestSupport.texts(content));
        TextView text = TestSupport.views(content, TextView.class).get(1);
        Spanned spans = (Spanned) text.getText();
        // Offsets follow from "A bold it un": "bold" spans 2 to 6, "it" 7 to 9 and "un" 10 to 12,
        // so the style span found at 2..6 must be bold and end at 6.
        StyleSpan bold = spans.getSpans(2, 6, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(6, spans.getSpanEnd(bold));
        assertEquals(Typeface.ITALIC, spans.getSpans(7, 9, StyleSpan.class)[0].getStyle());
        assertEquals(1, spans.getSpans(10, 12, UnderlineSpan.class).length);

        // The indexes below rely on the links coming back in text order: 0 tel, 1 www, 2 mailto, 3
        // https.
        ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555", dial.getDataString());
        links[1].onClick(text);
        assertEquals("http://www.x.example", shadowOf(a).getNextStartedActivity().getDataString());
        links[2].onClick(text);
        // The mail link starts an intent that wraps the mail intent in EXTRA_INTENT, and that
        // inner intent carries the address in EXTRA_EMAIL.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("a@b.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        links[3].onClick(text);
        assertEquals("https://s.example", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void basicPageShowsTheImageOfItsImgTag() throws Exception {
        // A real 4x3 PNG on disk lets the img tag's file URI decode into a drawable whose width
        // can be checked.
        File png = File.createTempFile("img", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'basicPage',title:'Hi',"
                + "data:{content:'See <img src=\"file://" + png + "\" /> here'}}"));
        Spanned text = (Spanned) TestSupport.views(a.findViewById(R.id.content), TextView.class).get(1).getText();
        DynamicDrawableSpan image = text.getSpans(0, text.length(), DynamicDrawableSpan.class)[0];
        // The image takes the place of exactly one character, and its drawable keeps the PNG's
        // width of 4 pixels.
        assertEquals(1, text.getSpanEnd(image) - text.getSpanStart(image));
        assertEquals(4, image.getDrawable().getBounds().width());
    }

    @Test
    public void eventShowsItsImageTitleAddressTimesAndContent() {
        // Both times carry a +01:00 offset, and the expected texts show them as the clock time
        // written in the string.
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'event',title:'Fair',data:{"
                + "imageFilename:{src:'http://127.0.0.1:9/e.png'},address:'Main St 1',"
                + "startDatetime:'2020-01-02T10:00:00+01:00',endDatetime:'2020-01-02T12:30:00+01:00',"
                + "content:'<p>Come <b>all</b></p>'}}"));
        View content = a.findViewById(R.id.content);
        assertEquals(List.of("Fair", "Main St 1", "2020-01-02 10:00:00", "2020-01-02 12:30:00"),
                TestSupport.texts(content).subList(0, 4));
        // The p tags add whitespace around the content, so only the trimmed text is compared.
        assertEquals("Come all", TestSupport.texts(content).get(4).trim());
        assertTrue(loaded(TestSupport.views(content, AspectRatioImageView.class).get(0))
                .startsWith("http://127.0.0.1:9/e.png"));
    }

    @Test
    public void eventTimesInUtcOrBehindItShowTheirTime() {
        // A Z time and a -05:00 time still show the clock time written in the string, and the
        // empty content adds no text.
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'event',title:'Fair',data:{"
                + "address:'Main St 1',startDatetime:'2020-01-02T10:00:00Z',endDatetime:'2020-01-02T12:30:00-05:00',content:''}}"));
        assertEquals(List.of("Fair", "Main St 1", "2020-01-02 10:00:00", "2020-01-02 12:30:00"),
                TestSupport.texts(a.findViewById(R.id.content)));
    }

    @Test
    public void imageViewShowsItsImage() {
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2,
                "'2':{id:2,type:'imageView',title:'Pic',data:{src:'http://127.0.0.1:9/p.png'}}"));
        // The last ImageView in the content view is taken as the module's image.
        List<ImageView> images = TestSupport.views(a.findViewById(R.id.content), ImageView.class);
        assertTrue(loaded(images.get(images.size() - 1)).startsWith("http://127.0.0.1:9/p.png"));
    }
}
