package com.vallelia.dlmgr.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallelia.dlmgr.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JsonMgrTest {
    static class Item {
        String name;
        int size;
    }

    @Test
    public void writesObjectsAndReadsThemBack() {
        Item item = new Item();
        item.name = "一";
        item.size = 3;
        assertTrue(JsonMgr.writeData(item, "item"));
        Item back = (Item) JsonMgr.readJsonData("item", Item.class);
        assertEquals("一", back.name);
        assertEquals(3, back.size);
        assertTrue(JsonMgr.writeData(Arrays.asList(item, item), "list"));
        Item[] list = (Item[]) JsonMgr.readJsonDataList("list", Item[].class);
        assertEquals(2, list.length);
        assertEquals(3, list[1].size);
        String text = JsonMgr.readJsonString("item");
        assertTrue(text, text.startsWith("{") && text.contains("\"size\":3") && text.endsWith("}\n"));
    }

    @Test
    public void missingEmptyOrUnwritableDataGivesNullEmptyOrFalse() throws Exception {
        assertNull(JsonMgr.readJsonData("none", Item.class));
        assertNull(JsonMgr.readJsonDataList("none", Item[].class));
        assertEquals("", JsonMgr.readJsonString("none"));
        JsonMgr.initDataDir();
        assertTrue(new File(Constants.DATADIR + "empty.data").createNewFile());
        assertNull(JsonMgr.readJsonData("empty", Item.class));
        assertFalse(JsonMgr.writeData(null, "x"));
        assertFalse(JsonMgr.writeData(new Item(), ""));
        // A full disk: the text waits in the writer's buffer, and the flush into /dev/full fails.
        File full = new File(Constants.DATADIR + "full.data");
        full.delete();
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        assertFalse(JsonMgr.writeData(new Item(), "full"));
    }
}
