/*
 * Checks the XML table loaders against both the shipped files and small hand-written tables. Each
 * test boots the headless game first. The hand-written cases go through loadWith, which writes
 * each XML into the temporary folder and has a spy of Gdx.files return it for the given internal
 * path. The loaders fill static tables, so the @After step reloads the shipped files and later
 * tests see them again.
 */
package com.elvano.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.elvano.Headless;

/** The seven tables in assets/xml load into the game's tables; broken tables fail as the loaders mean. */
public class LevelDataLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void boot() {
        Headless.boot();
    }

    @After
    public void shippedTablesAgain() {
        Headless.run(LevelDataLoader::loadAll);
    }

    /** Runs the load with each given path read from the given XML instead (null: a missing file). */
    void loadWith(Runnable load, String... pathAndXml) {
        // The real Files is kept for restoring, and it is spied so every path not stubbed below
        // still reads the shipped assets.
        Files real = Gdx.files;
        Files files = spy(real);
        // Arguments come in pairs, so i steps by two; the four pairs in the last test land in
        // 0.xml, 2.xml, 4.xml and 6.xml.
        for (int i = 0; i < pathAndXml.length; i += 2) {
            FileHandle file = Gdx.files.absolute(tmp.getRoot() + "/" + i + ".xml");
            // A null XML leaves the file unwritten, so the stubbed handle points at a file that
            // does not exist.
            if (pathAndXml[i + 1] != null) {
                file.writeString(pathAndXml[i + 1], false, "UTF-8");
            }
            doReturn(file).when(files).internal(pathAndXml[i]);
        }
        // The swap happens on the loop thread where the loaders run, and the finally restores the
        // real Files even if a load throws.
        Headless.run(() -> {
            Gdx.files = files;
            try {
                load.run();
            } finally {
                Gdx.files = real;
            }
        });
    }

    @Test
    public void theShippedTablesLoadWithEveryTextTheCodeLooksUp() {
        Headless.run(() -> {
            LevelDataLoader.loadAll();
            assertEquals(4, GameData.levelLayers.length);
            assertEquals(4, GameData.levelTypes.length);
            assertArrayEquals(new int[] {0, 20, 5}, java.util.Arrays.copyOf(GameData.levelInitParams[0], 3));
            assertArrayEquals(new int[] {1, 60, 5}, java.util.Arrays.copyOf(GameData.levelInitParams[1], 3));
            // Index order is level, layer, row, column, the order the layer test below relies on.
            assertEquals(34, GameData.levelLayers[2][1][3][3]);
            assertEquals(31, GameData.levelLayers[2][0][7][0]);
            assertEquals(28, GameData.levelLayers[2][0][7][7]);
            assertArrayEquals(new int[] {3, 15}, GameData.levelVictoryValues[3][1]);
            assertEquals(1, GameData.levelLayoutDigits[3][14]);

            assertNotNull(TextTable.lookup("revive"));
            assertNotNull(TextTable.lookup("revivetime"));
            // Each pair is an inclusive range of jq numbers, e.g. {1, 6} checks jq1 through jq6.
            for (int[] tips : new int[][] {{1, 6}, {9, 35}, {37, 45}, {56, 60}}) {
                for (int n = tips[0]; n <= tips[1]; n++) {
                    assertNotNull("jq" + n, TextTable.lookup("jq" + n));
                }
            }
            // one goods per shop button; each names its texts and an item row of its own effect type
            assertEquals(10, ShopData.names.length);
            for (int i = 0; i < ShopData.names.length; i++) {
                assertNotNull(TextTable.lookup(ShopData.names[i]));
                assertNotNull(TextTable.lookup(ShopData.descriptions[i]));
                // Each goods' item id must index itemEffects and equal column 0 of the row it
                // lands on.
                assertEquals(ShopData.itemIds[i], ItemDataLoader.itemEffects[ShopData.itemIds[i]][0]);
            }
            // star rewards rise and every reward is an item effect type
            for (int i = 0; i < StarTable.starTable.length; i++) {
                assertTrue(i == 0 || StarTable.starLevels[i] > StarTable.starLevels[i - 1]);
                // k runs 1, 3, 5; each such column must be a valid row index of itemEffects.
                for (int k = 1; k < 7; k += 2) {
                    assertTrue(StarTable.starTable[i][k] < ItemDataLoader.itemEffects.length);
                }
            }
        });
    }

    @Test
    public void layerCellsAreRowColDigitsAndEachLayerTakesASingleCell() {
        // The two <l> rows give levels 0 and 1; entries in a data attribute are split on
        // semicolons, and the line break and space before 81,40 are tolerated.
        loadWith(LevelDataLoader::loadLevelData, "xml/rankdata.xml",
                "<r><l 宝石层数据=\"44,24\" 状态层数据=\"11,34\" 格子层数据=\"18,27;\n 81,40\" 传送门数据=\"11,12;12,87\"/>"
                        + "<l 宝石层开关=\"0\" 状态开关=\"1\" 传送门开关=\"1\" 格子层数据=\"34,7\" 传送门数据=\"5,23\"/></r>");
        int[][][] layers = GameData.levelLayers[0];
        // "44,24" puts 24 at row 4, column 4, stored at [3][3], so cell digits are 1-based row
        // then column.
        assertEquals(24, layers[2][3][3]);
        assertEquals(34, layers[1][0][0]);
        assertEquals(27, layers[0][0][7]);
        assertEquals(40, layers[0][7][0]);
        // portals are written value first
        assertEquals(11, layers[3][0][1]);
        // "12,87" puts value 12 in cell 87, which is [7][6].
        assertEquals(12, layers[3][7][6]);
        assertEquals(7, GameData.levelLayers[1][0][2][3]);
        assertEquals(5, GameData.levelLayers[1][3][1][2]);
        // each switch sits in the slot of its layer
        assertArrayEquals(new int[] {0, 1, 0, 1}, GameData.levelSwitches[1]);
    }

    @Test
    public void aMissingValueReadsAs99AndAMissingGoalStopsTheRestOfTheTable() {
        // Row 0 is complete, row 1 lacks its first victory value, and row 2 is complete again.
        loadWith(LevelDataLoader::loadVictoryData, "xml/rankvictorydata.xml",
                "<r><l 关卡胜利数值1=\"7,500\" 一星需要分数=\"500\"/><l 一星需要分数=\"700\"/>"
                        + "<l 关卡胜利数值1=\"7,900\" 一星需要分数=\"900\"/></r>");
        // The tables are sized to all three rows before the missing goal stops the reading.
        assertEquals(3, GameData.levelStarScores.length);
        assertArrayEquals(new int[] {500, 99, 99}, GameData.levelStarScores[0]);
        assertArrayEquals(new int[] {7, 500}, GameData.levelVictoryValues[0][0]);
        // Row 2 was never read, so it keeps Java's zero defaults despite its own data.
        assertArrayEquals(new int[] {0, 0, 0}, GameData.levelStarScores[2]);
        assertArrayEquals(new int[] {0, 0}, GameData.levelVictoryValues[2][0]);
    }

    @Test
    public void anEmptyTableHasNoRowsAndAMissingFileKeepsTheLastTable() {
        // Taken before the load, to show that the never-written item.xml leaves the previous table
        // in place.
        int items = ItemDataLoader.itemEffects.length;
        loadWith(() -> {
            ShopDataLoader.loadShop();
            TextLoader.loadTexts();
            StarTable.loadStarTable();
            ItemDataLoader.loadItems();
        }, "xml/shopdata.xml", "<shopdata/>", "xml/txt.xml", "<textQuery/>", "xml/stardata.xml", "<stardata/>",
                "xml/item.xml", null);
        assertEquals(0, ShopData.names.length);
        assertNull(TextTable.lookup("revive"));
        assertEquals(0, StarTable.starLevels.length);
        assertEquals(items, ItemDataLoader.itemEffects.length);
    }
}
