package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnenex.record.Recording;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.HashMap;

/** The terminal-info map travels as XML in the record header's extension. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderMapTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void headerMapEncodedIntoRecordDecodesEqual() throws Exception {
        HashMap<String, String> terminal = new HashMap<String, String>();
        terminal.put("T01", "Maker & Sons");
        terminal.put("T02", "Model <7>");
        terminal.put("T05", "");
        byte[] xml = MapSerializer.encode(terminal);

        Recording rec = new Recording(tmp.getRoot(), "11-00-00-m", (byte) 1, xml);
        rec.second(new short[][] { { 1, 2, 3 } }, null);
        EcgReader reader = new EcgReader();
        reader.open(rec.finish());

        assertEquals(terminal, XmlMaps.parse(reader.getRecord().extension));
    }

    @Test
    public void cutHeaderMapGivesTheValuesBeforeTheCut() throws Exception {
        HashMap<String, String> terminal = new HashMap<String, String>();
        terminal.put("T01", "Maker");
        byte[] xml = MapSerializer.encode(terminal);
        // the header ends where a second tag begins
        final byte[] cut = new String(xml, "UTF-8").replace("</T01>", "</T01><").getBytes("UTF-8");
        final HashMap[] parsed = new HashMap[1];
        Thread parse = new Thread(() -> {
            try {
                parsed[0] = XmlMaps.parse(cut);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        parse.setDaemon(true);
        parse.start();
        parse.join(10000);
        assertEquals(terminal, parsed[0]);
    }

    @Test
    public void mapWithNullValueEncodesToNull() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("T01", null);
        assertNull(MapSerializer.encode(map));
    }
}
