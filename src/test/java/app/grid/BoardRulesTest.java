package app.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    /**
     * A board from its rows: an upper-case word is a tile, a lower-case one a cell of that donut.
     */
    private static GameBean board(String... rows) {
        // Each row must hold as many words as the first row, which sets the width.
        String[][] cells = new String[rows.length][];
        for (int y = 0; y < rows.length; y++) {
            cells[y] = rows[y].split(" ");
        }
        // The grid is indexed [x][y], so grid.length is the number of columns.
        Cell[][] grid = new Cell[cells[0].length][rows.length];
        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < rows.length; y++) {
                grid[x][y] = new Cell();
                // A word that equals its upper-case form becomes a tile; any other word becomes a
                // donut cell with no tile.
                if (cells[y][x].equals(cells[y][x].toUpperCase())) {
                    grid[x][y].setTopValue(cells[y][x]);
                } else {
                    grid[x][y].setBottomValue(cells[y][x]);
                }
            }
        }
        GameBean bean = new GameBean();
        bean.setGrid(grid);
        return bean;
    }

    private static String column(GameBean bean, int x) {
        StringBuilder values = new StringBuilder();
        for (Cell cell : bean.getGrid()[x]) {
            // A cell reads as its tile when it has one, else as its donut name.
            values.append(cell.getTopValue() != null ? cell.getTopValue() : cell.getBottomValue());
        }
        return values.toString();
    }

    @Test
    public void equalTilesLinkSideBySideOrThroughASharedDonutOnly() {
        GameBean bean = board(
                "A A B",
                "C d C",
                "B E A");
        // Positions count row by row, y * width + x, with width 3 and height 3 here. Index 0 of
        // the result is the link kind, or null when there is no link.
        assertEquals("LINKED_ADJACENT", LinkChecker.checkLinkStatus(bean, 0, 1, 3, 3)[0]);
        // Cells 3 and 5 are the two C tiles on either side of donut d, so the result also names
        // that donut.
        assertArrayEquals(new String[]{"LINKED_BY_DONUT", "d"}, LinkChecker.checkLinkStatus(bean, 3, 5, 3, 3));
        // Equal but apart with no donut between them, and unequal side by side.
        assertNull(LinkChecker.checkLinkStatus(bean, 2, 6, 3, 3)[0]);
        assertNull(LinkChecker.checkLinkStatus(bean, 0, 3, 3, 3)[0]);
        // Diagonal neighbours are not side by side.
        assertNull(LinkChecker.checkLinkStatus(board("A B", "C A"), 0, 3, 2, 2)[0]);
        // A tile beside two cells of the same donut is found once.
        assertArrayEquals(new int[][]{{1, 0}}, BoardHelper.findLinkedCells("d", board("d A d").getGrid(), 3, 1));
    }

    @Test
    public void boardWithoutMoveHasNoPath() {
        // With no equal tiles able to link, hasPath is false. In the second board the two A tiles
        // touch different donuts, d and e.
        assertFalse(LinkChecker.hasPath(board("A B", "C D"), 2, 2));
        assertFalse(LinkChecker.hasPath(board("A d B", "C e A"), 3, 2));
        assertTrue(LinkChecker.hasPath(board("A B", "C B", "D A"), 2, 3));
        assertTrue(LinkChecker.hasPath(board("A d A"), 3, 1));
        // hasAnyName is true when at least one cell still holds a tile.
        assertTrue(LinkChecker.hasAnyName(board("d e", "e A").getGrid()));
        assertFalse(LinkChecker.hasAnyName(board("d e", "e d").getGrid()));
    }

    @Test
    public void removedTilesJoinTheDonutsBesideThemOrStartNewOnes() {
        GameBean bean = board(
                "d A e",
                "B B C");
        // Removes the tiles at positions 1 (A) and 3 (the first B) on a 3 by 2 board.
        LinkChecker.applyAutoFill(bean, 1, 3, 3, 2);
        // The cell between d and e merges both into d; the one below d joins it.
        assertEquals("dd", column(bean, 0));
        assertEquals("dB", column(bean, 1));
        assertEquals("dC", column(bean, 2));

        bean = board("A B", "C D");
        // Removed tiles with no donut beside them each start a new one, numbered from DONUT_01 in
        // the order of their positions.
        LinkChecker.applyAutoFill(bean, 0, 3, 2, 2);
        assertEquals("DONUT_01", bean.getCell(0, 0).getBottomValue());
        assertEquals("DONUT_02", bean.getCell(1, 1).getBottomValue());
    }

    @Test
    public void levelPicksHowTheColumnsSlideAfterALink() {
        GameBean bean = board(
                "A B",
                "C D",
                "E F");
        // At the starting level the move slides nothing and returns the two positions unchanged.
        assertArrayEquals(new int[]{4, 5}, PathFinder.applyMove(bean, 4, 5, 2, 3));
        assertEquals("ACE", column(bean, 0));

        // Level 15 uses rule 6, as level 6 does: in a portrait board, columns slide down.
        bean.setLevel(15);
        int[] moved = PathFinder.applyMove(bean, 4, 5, 2, 3);
        assertArrayEquals(new int[]{0, 1}, moved);
        // Each column moves down one cell into the removed bottom row, and the top cell keeps its
        // old value, so A appears twice.
        assertEquals("AAC", column(bean, 0));
        assertEquals("BBD", column(bean, 1));
        // For each column the route lists the positions from the removed cell up to the freed top
        // cell: 4, 2, 0, then 5, 3, 1 with width 2.
        assertArrayEquals(new int[]{4, 2, 0, 5, 3, 1}, PathFinder.findRoute(4, 5, moved[0], moved[1], 2));
    }
}
