package app.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.grid.Summary;

/**
 * Reads supported_languages.xml: one summary for each language element, in file order, with the
 * key, title and detail attributes, e.g.
 * {@code <language key="fr" title="Français" detail="French"/>}.
 */
public class SummaryParser {

    public static List<Summary> parse(InputStream in) throws IOException {
        List<Summary> summaries = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("language")) {
                    Summary summary = new Summary();
                    summary.setKey(parser.getAttributeValue(null, "key"));
                    summary.setTitle(parser.getAttributeValue(null, "title"));
                    summary.setDetail(parser.getAttributeValue(null, "detail"));
                    summaries.add(summary);
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Malformed languages file", e);
        } finally {
            in.close();
        }
        return summaries;
    }
}
