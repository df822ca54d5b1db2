/*
 * Checks whether two grid cells may be linked and names the cells after a link, using
 * BoardHelper's neighbor lookups. A cell's top value is what gets matched (ignoring case), while
 * its bottom value is a donut name. checkLinkStatus and hasPath decide whether two cells with the
 * same top can join, either directly or through a bottom name that both touch. applyAutoFill then
 * clears the linked cells' tops and gives each a bottom name. The grid is indexed [column][row],
 * as initGrid builds it, and cell ids are turned into positions by CoordinateMath using the column
 * count.
 */
package app.grid;

import android.util.Log;

import app.game.CoordinateMath;

import java.util.List;

/**
 * Validation helpers that operate on the {@link GameBean} grid.
 */
public class LinkChecker {


	/**
	 * Check the status of the link between two cell. The second
	 * index has to be to the right or lower to the first cell
	 *
	 * @return the status of the link the first element is the status
	 * and the second the name of the id if the link is by donut
	 */
	public static String[] checkLinkStatus(GameBean g, int cellId1, int cellId2, int counterColumns,
										   int counterRows) {
		// Each id is converted twice, once per coordinate; the first element is used as the column
		// index and the second as the row.
		int posX1 = CoordinateMath.toPosition(cellId1, counterColumns).get(0);
		int posY1 = CoordinateMath.toPosition(cellId1, counterColumns).get(1);
		int posX2 = CoordinateMath.toPosition(cellId2, counterColumns).get(0);
		int posY2 = CoordinateMath.toPosition(cellId2, counterColumns).get(1);

		String[] stabString = new String[2];
		String linkStatus = null;
		// sameName needs both top values to be non-null, so a cell without a top always gives a
		// null status.
		if (sameName(g.getGrid()[posX1][posY1], g.getGrid()[posX2][posY2])) {
			if (areAdjacent(posX1, posY1, posX2, posY2)) {
				linkStatus = "LINKED_ADJACENT";
			} else {
				// Matching cells that are not adjacent still link when some bottom name sits next
				// to both; the first shared name, in arrayList1's order (column -1, column +1, row
				// -1, row +1), goes into slot 1.
				List<String> arrayList1 = BoardHelper.getNeighborNames(g, posX1, posY1, counterColumns,
						counterRows);
				List<String> arrayList2 = BoardHelper.getNeighborNames(g, posX2, posY2, counterColumns,
						counterRows);
				for (int a = 0; a < arrayList1.size(); a++) {
					if (arrayList2.contains(arrayList1.get(a))) {
						stabString[1] = arrayList1.get(a);
						linkStatus = "LINKED_BY_DONUT";
						stabString[0] = linkStatus;
						return stabString;
					}
				}
			}
		}
		// Slot 0 is null when the tops differ or are missing, or when no neighbor name is shared;
		// slot 1 is filled only for LINKED_BY_DONUT.
		stabString[0] = linkStatus;

		return stabString;
	}


	/**
	 * Init the grid cells from the given labels.
	 */
	public static void initGrid(GameBean g, String[] labels, int columnCount, int rowCount) {
		// Labels are read row by row: with columnCount 3, cell (i=2, j=1) takes labels[1*3+2] =
		// labels[5], so labels needs at least columnCount*rowCount entries.
		Cell[][] grid = new Cell[columnCount][rowCount];
		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				Cell cell = new Cell(labels[j * columnCount + i]);
				grid[i][j] = cell;
			}
		}
		g.setGrid(grid);
	}

	/**
	 * Looks at the up to four orthogonal neighbors, each bounded by counterColumns and
	 * counterRows, for a top value equal to name, ignoring case.
	 */
	private static boolean hasMatchingNeighbor(String name, int posX, int posY, Cell[][] grid, int counterColumns,
	                                           int counterRows) {
		boolean matched = false;
		if (posX > 0) {
			if (grid[posX - 1][posY] != null
					&& grid[posX - 1][posY].getTopValue() != null
					&& grid[posX - 1][posY].getTopValue().equalsIgnoreCase(name)) {
				matched = true;
			}
		}
		if (posX < counterColumns - 1) {
			if (grid[posX + 1][posY] != null
					&& grid[posX + 1][posY].getTopValue() != null
					&& grid[posX + 1][posY].getTopValue().equalsIgnoreCase(name)) {
				matched = true;
			}
		}
		if (posY > 0) {
			if (grid[posX][posY - 1] != null
					&& grid[posX][posY - 1].getTopValue() != null
					&& grid[posX][posY - 1].getTopValue().equalsIgnoreCase(name)) {
				matched = true;
			}
		}
		if (posY < counterRows - 1) {
			if (grid[posX][posY + 1] != null
					&& grid[posX][posY + 1].getTopValue() != null
					&& grid[posX][posY + 1].getTopValue().equalsIgnoreCase(name)) {
				matched = true;
			}
		}
		return matched;
	}

	/**
	 * Check if there is a path in the grid.
	 */
	public static boolean hasPath(GameBean g, int maxColumn, int maxRow) {
		boolean result = false;
		Cell[][] grid = g.getGrid();
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {

				if (grid[i][j] != null) {
					Cell actualCell = grid[i][j];
					if (actualCell.getTopValue() != null) {
						if (hasMatchingNeighbor(actualCell.getTopValue(), i, j, grid, maxColumn, maxRow)) {
							result = true;
							break;
						} else {
							// Without a direct match, looks for another cell with the same top
							// that touches a cell carrying one of this cell's neighboring bottom
							// names; the index test skips this cell itself.
							List<String> arrayList1 = BoardHelper.getNeighborNames(g, i, j, maxColumn,
									maxRow);
							if (arrayList1 != null) {
								for (String string : arrayList1) {
									int[][] indices = BoardHelper.findLinkedCells(string,
											g.getGrid(), maxColumn,
											maxRow);
									for (int[] indice : indices) {
										if ((i != indice[0] || j != indice[1])
												&& actualCell.getTopValue().equalsIgnoreCase(
												g.getGrid()[indice[0]][indice[1]].getTopValue())) {
											result = true;
											break;
										}
									}
									if (result == true) {
										break;
									}
								}
							}
						}

					}
				}
				// Each break only leaves the innermost loop, so result is tested again at every
				// level to stop the whole scan.
				if (result == true) {
					break;
				}

			}
			if (result == true) {
				break;
			}
		}
		Log.v("ASG.Log", "Is there a path == " + result);
		return result;
	}


	/**
	 * Return true if both cell have the same name.
	 */
	private static boolean sameName(Cell cell1, Cell cell2) {
		boolean result = false;
		if (cell1.getTopValue() != null && cell2.getTopValue() != null) {
			if (cell1.getTopValue().equalsIgnoreCase(cell2.getTopValue())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Only orthogonal neighbors at distance one count; the same cell or a diagonal neighbor gives
	 * false.
	 */
	private static boolean areAdjacent(int posX1, int posY1, int posX2, int posY2) {
		if (posX1 == posX2) {
			return Math.abs(posY1 - posY2) == 1;
		}
		if (posY1 == posY2) {
			return Math.abs(posX1 - posX2) == 1;
		}
		return false;
	}

	/**
	 * Check one something has a name.
	 */
	public static boolean hasAnyName(Cell[][] grid) {
		// The break only leaves the current row, but withName stays true once any top value is
		// found.
		boolean withName = false;
		for (Cell[] row : grid) {
			for (Cell cell : row) {
				if (cell != null && cell.getTopValue() != null) {
					withName = true;
					break;
				}
			}
		}
		return withName;
	}

	/**
	 * Autofill the names of the neighbours of a cell at position i and j after a user
	 * link two donuts.
	 */
	public static void applyAutoFill(GameBean g, int cellId1, int cellId2,
	                                 int maxColumns, int maxRows) {
		int posX1 = CoordinateMath.toPosition(cellId1, maxColumns).get(0);
		int posY1 = CoordinateMath.toPosition(cellId1, maxColumns).get(1);
		int posX2 = CoordinateMath.toPosition(cellId2, maxColumns).get(0);
		int posY2 = CoordinateMath.toPosition(cellId2, maxColumns).get(1);

		// Order matters: naming the first cell may rename bottom values across the grid, or give
		// it a name the second cell's lookup then sees.
		fillCell(g, posX1, posY1, maxColumns, maxRows);
		fillCell(g, posX2, posY2, maxColumns, maxRows);
	}

	/**
	 * See applyAutoFill
	 */
	private static void fillCell(GameBean g, int i, int j, int maxColumns, int maxRows) {
		String name;
		List<String> neighbors = BoardHelper.getNeighborNames(g, i, j, maxColumns, maxRows);
		// With no named neighbor, takes a name not yet on the grid; with one, reuses it; with
		// several, renames every holder of them to the first and uses that.
		if (neighbors.size() == 0) {
			name = BoardHelper.pickUnusedName(g);
		} else if (neighbors.size() == 1) {
			name = neighbors.get(0);
		} else {
			name = BoardHelper.unifyNames(g, neighbors);
		}
		BoardHelper.setCellName(g, i, j, name);
	}
}
