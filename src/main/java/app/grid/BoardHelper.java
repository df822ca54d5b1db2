package app.grid;

import app.game.CoordinateMath;

import app.game.DonutIds;

import app.features.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardHelper {
	


	/**
	 * Return the names of the neighbour cells at position index
	 */
	public static List<String> getNeighborNames(GameBean g, int i, int j, int maxI, int maxJ) {
		// Checks the four orthogonal neighbours, skipping those past the edges, and keeps each
		// bottom value once in first-seen order: up, down, left, right.
		List<String> list = new ArrayList<String>();
		if (i > 0) {
			Cell cell = g.getCell(i - 1, j);
			if(cell != null && cell.getBottomValue() != null) {
				if(!list.contains(cell.getBottomValue()))
					list.add(cell.getBottomValue());
			}
		}
		// The first index is compared against maxI and the second against maxJ, so callers must
		// pass the bounds in the grid's own index order.
		if (i < maxI - 1) {
			Cell cell = g.getCell(i + 1, j);
			if(cell != null && cell.getBottomValue() != null) {
				if(!list.contains(cell.getBottomValue()))
					list.add(cell.getBottomValue());
			}
		}
		if (j > 0) {
			Cell cell = g.getCell(i, j - 1);
			if(cell != null && cell.getBottomValue() != null) {
				if(!list.contains(cell.getBottomValue()))
					list.add(cell.getBottomValue());
			}
		}
		if (j < maxJ - 1) {
			Cell cell = g.getCell(i, j + 1);
			if(cell != null && cell.getBottomValue() != null) {
				if(!list.contains(cell.getBottomValue()))
					list.add(cell.getBottomValue());
			}
		}
		return list;
	}

	/**
	 * Distinct bottom values of the whole grid, ignoring null cells and null values.
	 */
	private static List collectNames(Cell[][] grid) {
		List list = new ArrayList();
		for (Cell[] row : grid) {
			for (Cell cell : row) {
				if (cell != null && cell.getBottomValue() != null && !list.contains(cell.getBottomValue())) {
					list.add(cell.getBottomValue());
				}
			}
		}
		return list;
	}

	/**
	 * Return the positions of the cells holding a top value that are next to
	 * a cell named bottomValue.
	 */
	public static int[][] findLinkedCells(String bottomValue, Cell[][] grid, int maxI, int maxJ) {
		// Collects top-valued neighbours of every cell whose bottom value matches ignoring case.
		List<int[]> tempArray = new ArrayList<int[]>();
		int k = 0;
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j] != null && grid[i][j].getBottomValue() != null) {
					if (grid[i][j].getBottomValue().equalsIgnoreCase(bottomValue)) {
						if (i > 0 && grid[i - 1][j] != null && grid[i - 1][j].getTopValue() != null) {
							int[] rect = { i - 1, j };
							// Pairs are compared by their values, so each position is listed once.
							if(!containsPair(tempArray, rect))
								tempArray.add(rect);
						}
						if (i < maxI - 1 && grid[i + 1][j] != null && grid[i + 1][j].getTopValue() != null) {
							int[] rect = { i + 1, j };
							if(!containsPair(tempArray, rect))
								tempArray.add(rect);
							
						}
						if (j > 0 && grid[i][j - 1] != null && grid[i][j - 1].getTopValue() != null) {
							int[] rect = { i, j - 1 };
							if(!containsPair(tempArray, rect))
								tempArray.add(rect);
						}
						if (j < maxJ - 1 && grid[i][j + 1] != null && grid[i][j + 1].getTopValue() != null) {
							int[] rect = { i, j + 1 };
							if(!containsPair(tempArray, rect))
								tempArray.add(rect);
						}
					}
				}
			}
		}

		int[][] resultArray = new int[tempArray.size()][2];
		for (int[] o: tempArray) {
			resultArray[k] = o;
			k++;
		}
		return resultArray;
	}

	private static boolean containsPair(List<int[]> pairs, int[] pair) {
		for (int[] p : pairs) {
			if (Arrays.equals(p, pair)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return a name corresponding of a donut id taht is not already
	 * in the grid.
	 */
	public static String pickUnusedName(GameBean g) {
		List namesGrid = collectNames(g.getGrid());
		// Falls back to the first id when the grid has no names or every id is already used.
		String name = DonutIds.donutIds.get(0);
		if (namesGrid != null && !namesGrid.isEmpty()) {
			for (String donutid : DonutIds.donutIds) {
				if (!namesGrid.contains(donutid)) {
					name = donutid;
					break;
				}
			}
		}
		return name;
	}

	/**
	 * Get an array containing index of cell with name on it in grid.
	 * @return ArrayList of int (indices) where cell with name on it is in grid.
	 */
	public static int[] findCellIndices(String name, Cell[][] grid, int counterColumns) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j] != null && grid[i][j].getBottomValue() != null) {
					if (grid[i][j].getBottomValue().equalsIgnoreCase(name)) {
						// Converts each matching position into a single cell id using the column
						// count.
						list.add(CoordinateMath.toCellId(i, j, counterColumns));

					}
				}
			}
		}
		return ArrayUtils.toIntArray(list);
	}

	/**
	 * Put the same names in every cell that was already holding a name from the list
	 */
	public static String unifyNames(GameBean bean, List<String> names) {
		// Rewrites every cell whose bottom value appears in names to the first entry, merging them
		// into one group; names must be non-empty or get(0) throws.
		int cpth = 0;
		String name = names.get(cpth); //récypère la première clé
		Cell[][] grid = bean.getGrid(); //récupere la grille
		for (int a = 0; a < grid.length; a++) {
			for (int j = 0; j < grid[a].length; j++) {
				Cell cell = grid[a][j];
				if (cell != null && names.contains(cell.getBottomValue())) {
					cell.setBottomValue(name);//remplace le nom
					bean.setCell(cell, a, j);//met la valeur dans la cellule
				}
			}
		}
		return name;
	}
	

	/**
	 * Set a name in a cell, at position i i j, counting from 0.
	 */
	public static void setCellName(GameBean bean, int i, int j, String name) {
		Cell cell = bean.getCell(i, j);
		// Clearing the top value turns the cell from a donut into a named link cell.
		cell.setTopValue(null);
		cell.setBottomValue(name);
		bean.setCell(cell, i, j);
	}
}
