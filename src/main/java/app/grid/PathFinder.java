/*
 * Shifts values along one row or column of a Cell grid for a pair of picked cell ids and reports
 * two resulting ids; it also builds the ids lying on straight lines between points. Cell ids are x
 * + y * size, and the grid is indexed f[x][y]. applyMove picks a rule from the level, cycled into
 * 1 to 9, and the orientation. Each shifting rule reads the grid from the GameBean, runs push or
 * pull helpers that copy every cell's value from its neighbour, writes the grid back with setGrid
 * and returns the two ids.
 */
package app.grid;

import android.content.res.Configuration;

import app.features.ArrayUtils;

import app.game.CoordinateMath;

import java.util.ArrayList;

public class PathFinder {

    /**
     * Returns the ids on the line from p1 to start followed by those on the line from p2 to end,
     * each built by collectLine.
     */
    public static int[] findRoute(int p1, int p2, int start, int end, int size) {
        int[] firstLine = collectLine(p1, start, size);
        int[] secondLine = collectLine(p2, end, size);
        return ArrayUtils.join(firstLine, secondLine);
    }

    /**
     * Walks rows when both points share a column and columns when they share a row; for points
     * sharing neither, nothing is collected. The first and second entries from toPosition are
     * taken as x and y.
     */
    private static int[] collectLine(int p1, int p2, int size) {
        int x1 = CoordinateMath.toPosition(p1, size).get(0);
        int y1 = CoordinateMath.toPosition(p1, size).get(1);
        int x2 = CoordinateMath.toPosition(p2, size).get(0);
        int y2 = CoordinateMath.toPosition(p2, size).get(1);
        ArrayList<Integer> collected = new ArrayList<Integer>();
        if (x1 == x2) {
            for (int y : ArrayUtils.range(y1, y2)) {
                collected.add(CoordinateMath.toCellId(x1, y, size));
            }
        } else if (y1 == y2) {
            for (int x : ArrayUtils.range(x1, x2)) {
                collected.add(CoordinateMath.toCellId(x, y1, size));
            }
        }
        return ArrayUtils.toIntArray(collected);
    }

    /**
     * Here start and end hold columns. Each result defaults to the row's outer edge on that
     * column's side of mid, then is overwritten by every cell in that half whose bottom value is
     * set; both scans run toward mid, so the set cell nearest mid wins. Example: size 5, mid 3,
     * startY 1, start 0 defaults to 5, and if cells x 1 and x 2 of row 1 hold bottom values the
     * result is 7.
     */
    private static int[] resolveTargets(Cell[][] f, int start, int end, int startY, int endY, int mid, int size) {
        int[] positions = new int[2];
        if (start < mid) {
            positions[0] = startY * size;
            for (int x = 0; x < mid; x++) {
                if (f[x][startY].getBottomValue() != null) {
                    positions[0] = x + (startY * size);
                }
            }
        } else {
            positions[0] = (startY * size) + size - 1;
            for (int x = size - 1; x >= mid; x--) {
                if (f[x][startY].getBottomValue() != null) {
                    positions[0] = x + (startY * size);
                }
            }
        }

        if (end < mid) {
            positions[1] = endY * size;
            for (int x = 0; x < mid; x++) {
                if (f[x][endY].getBottomValue() != null) {
                    positions[1] = x + (endY * size);
                }
            }
        } else {
            positions[1] = (endY * size) + size - 1;
            for (int x = size - 1; x >= mid; x--) {
                if (f[x][endY].getBottomValue() != null) {
                    positions[1] = x + (endY * size);
                }
            }
        }

        // When both lie in one row and one half, the second result steps one column without
        // leaving the row: in the left half right from column 0 and left otherwise, in the right
        // half left from the last column and right otherwise. Example: size 5, a left-half second
        // result at 7 becomes 6.
        if (startY == endY) {
            if (start < mid) {
                if (end < mid) {
                    if (positions[1] % size == 0) {
                        positions[1] += 1;
                    } else {
                        positions[1] -= 1;
                    }
                }
            } else {
                if (end >= mid) {
                    if (positions[1] % size == size - 1) {
                        positions[1] -= 1;
                    } else {
                        positions[1] += 1;
                    }
                }
            }
        }
        return positions;
    }

    /**
     * Gives ids beside the midline column: a left-half x maps to column mid - 1 and a right-half x
     * to column mid, while two picks in one row and one half give mid - 1 and mid - 2, or mid and
     * mid + 1. Example: size 5, mid 3, row 2, start left and end right gives 12 and 13.
     */
    private static int[] computeTargetIndices(int start, int end, int startY, int endY, int mid, int size) {
        int[] targets = new int[2];
        if (startY == endY) {
            if (start < mid) {
                if (end < mid) {
                    int base = startY * size + mid;
                    targets[0] = base - 1;
                    targets[1] = base - 2;
                } else {
                    int base = startY * size + mid;
                    targets[0] = base - 1;
                    targets[1] = base;
                }
            } else {
                if (end < mid) {
                    int base = startY * size + mid;
                    targets[0] = base;
                    targets[1] = base - 1;
                } else {
                    int base = startY * size + mid;
                    targets[0] = base;
                    targets[1] = base + 1;
                }
            }
        } else {
            if (start < mid) {
                targets[0] = startY * size + mid - 1;
            } else {
                targets[0] = startY * size + mid;
            }
            if (end < mid) {
                targets[1] = endY * size + mid - 1;
            } else {
                targets[1] = endY * size + mid;
            }
        }
        return targets;
    }

    /**
     * Column version of resolveTargets: callers pass columns as p1 and p2 and rows as x1 and x2.
     * Each result defaults to row 0 for a top-half row or row n - 1 otherwise, then takes the cell
     * nearest mid in that half of its column whose bottom value is set.
     */
    private static int[] resolveEdgeTargets(Cell[][] f, int p1, int p2, int x1, int x2, int mid, int size, int n) {
        int[] positions = new int[2];
        if (x1 < mid) {
            positions[0] = p1;
            for (int y = 0; y < mid; y++) {
                if (f[p1][y].getBottomValue() != null) {
                    positions[0] = p1 + (y * size);
                }
            }
        } else {
            positions[0] = p1 + ((n - 1) * size);
            for (int y = n - 1; y >= mid; y--) {
                if (f[p1][y].getBottomValue() != null) {
                    positions[0] = p1 + (y * size);
                }
            }
        }

        if (x2 < mid) {
            positions[1] = p2;
            for (int y = 0; y < mid; y++) {
                if (f[p2][y].getBottomValue() != null) {
                    positions[1] = p2 + (y * size);
                }
            }
        } else {
            positions[1] = p2 + ((n - 1) * size);
            for (int y = n - 1; y >= mid; y--) {
                if (f[p2][y].getBottomValue() != null) {
                    positions[1] = p2 + (y * size);
                }
            }
        }

        // When both share a column and a half, the second result steps one row: in the top half
        // down from row 0 and up otherwise, in the bottom half up from row n - 1 and down
        // otherwise.
        if (p1 == p2) {
            if (x1 < mid) {
                if (x2 < mid) {
                    if (positions[1] < size) {
                        positions[1] += size;
                    } else {
                        positions[1] -= size;
                    }
                }
            } else {
                if (x2 >= mid) {
                    if (positions[1] >= (n - 1) * size) {
                        positions[1] -= size;
                    } else {
                        positions[1] += size;
                    }
                }
            }
        }

        return positions;
    }

    /**
     * Each pick's column is shifted down from its row to row 1, so row 0 keeps its value; the
     * results are the row 0 ids, which equal the columns.
     */
    private static int[] slideHeadForward(GameBean gameBean, int start, int end, int size) {
        Cell[][] f = gameBean.getGrid();
        int[] moves = new int[2];
        int startX = start % size;
        int endX = end % size;
        moves[0] = startX;
        moves[1] = endX;
        // In one column the lower pick is shifted first, which moves the upper pick's value down a
        // row, so its shift starts one row lower and the second result is row 1. Example: size 4,
        // start 5, end 13 gives 1 and 5.
        if (startX == endX) {
            if (start < end) {
                f = pushCellsDown(f, end, size, endX, 0);
                f = pushCellsDown(f, start + size, size, startX, 0);
                moves[1] = startX + size;
            } else {
                f = pushCellsDown(f, start, size, startX, 0);
                f = pushCellsDown(f, end + size, size, endX, 0);
                moves[1] = endX + size;
            }
        } else {
            f = pushCellsDown(f, start, size, startX, 0);
            f = pushCellsDown(f, end, size, endX, 0);
        }
        gameBean.setGrid(f);
        return moves;
    }

    /**
     * Each pick's row is pulled left from its column, so every cell up to the second-to-last
     * column takes its right neighbour's value and the last column keeps its own; results default
     * to each row's last column.
     */
    private static int[] slideHeadBackward(GameBean gameBean, int start, int end, int size) {
        Cell[][] f = gameBean.getGrid();
        int[] moves = new int[2];
        int startX = start % size;
        int endX = end % size;
        int startY = start / size;
        int endY = end / size;
        moves[0] = ((startY + 1) * size) - 1;
        moves[1] = ((endY + 1) * size) - 1;
        // The left pick is pulled first, which moves the right pick's value one column left, so
        // that pull starts one column over and the second result is the second-to-last column.
        // Example: size 4, start 4, end 6 pulls from 4 then 5 and gives 7 and 6.
        if (startY == endY) {
            if (startX < endX) {
                f = pullCellsLeft(f, start, size, 0);
                f = pullCellsLeft(f, end - 1, size, 0);
                moves[1] = ((endY + 1) * size) - 2;
            } else {
                f = pullCellsLeft(f, end, size, 0);
                f = pullCellsLeft(f, start - 1, size, 0);
                moves[1] = ((startY + 1) * size) - 2;
            }
        } else {
            f = pullCellsLeft(f, start, size, 0);
            f = pullCellsLeft(f, end, size, 0);
        }
        gameBean.setGrid(f);
        return moves;
    }

    /**
     * Mirror of slideHeadBackward: rows are pushed right down to column 1, column 0 keeps its
     * value and results default to each row's column 0; in one row the right pick is pushed first,
     * the other starts one column right, and the second result is column 1.
     */
    private static int[] slideTailForward(GameBean gameBean, int start, int end, int size) {
        Cell[][] f = gameBean.getGrid();
        int[] moves = new int[2];
        int startX = start % size;
        int endX = end % size;
        int startY = start / size;
        int endY = end / size;
        moves[0] = startY * size;
        moves[1] = endY * size;
        if (startY == endY) {
            if (startX < endX) {
                f = pushCellsRight(f, end, size, 0);
                f = pushCellsRight(f, start + 1, size, 0);
                moves[1] = startY * size + 1;
            } else {
                f = pushCellsRight(f, start, size, 0);
                f = pushCellsRight(f, end + 1, size, 0);
                moves[1] = startY * size + 1;
            }
        } else {
            f = pushCellsRight(f, end, size, 0);
            f = pushCellsRight(f, start, size, 0);
        }
        gameBean.setGrid(f);
        return moves;
    }

    private static int[] splitMidpointForward(GameBean gameBean, int start, int end, int size) {
        Cell[][] f = gameBean.getGrid();
        int startX = start % size;
        int endX = end % size;
        int startY = start / size;
        int endY = end / size;
        // mid is size / 2 rounded up, so size 5 gives 3 and size 4 gives 2; columns below mid form
        // the left half.
        int mid = (int) Math.ceil(size / 2.0);
        // A left-half pick is pushed right, closing its gap from column 0; a right-half pick is
        // pulled left, closing it from the last column. Two picks in one half are ordered so the
        // first shift moves the other's value and the second shift starts one column over.
        if (startY == endY) {
            if (startX < endX) {
                if (startX >= mid) {
                    f = pullCellsLeft(f, start, size, 0);
                    f = pullCellsLeft(f, end - 1, size, 0);
                } else if (endX < mid) {
                    f = pushCellsRight(f, end, size, 0);
                    f = pushCellsRight(f, start + 1, size, 0);
                } else {
                    f = pushCellsRight(f, start, size, 0);
                    f = pullCellsLeft(f, end, size, 0);
                }
            } else {
                if (endX >= mid) {
                    f = pullCellsLeft(f, end, size, 0);
                    f = pullCellsLeft(f, start - 1, size, 0);
                } else if (startX < mid) {
                    f = pushCellsRight(f, start, size, 0);
                    f = pushCellsRight(f, end + 1, size, 0);
                } else {
                    f = pullCellsLeft(f, start, size, 0);
                    f = pushCellsRight(f, end, size, 0);
                }
            }
        } else {
            if (startX < mid) {
                f = pushCellsRight(f, start, size, 0);
            } else {
                f = pullCellsLeft(f, start, size, 0);
            }
            if (endX < mid) {
                f = pushCellsRight(f, end, size, 0);
            } else {
                f = pullCellsLeft(f, end, size, 0);
            }
        }
        gameBean.setGrid(f);
        return resolveTargets(f, startX, endX, startY, endY, mid, size);
    }

    /**
     * With mid as the limit the shifts stay within each half: a left-half pick takes values from
     * columns up to mid and a right-half pick from columns down to mid, so column mid keeps its
     * value and gaps close from the midline.
     */
    private static int[] splitMidpointBackward(GameBean gameBean, int start, int end, int size) {
        Cell[][] f = gameBean.getGrid();
        int startX = start % size;
        int endX = end % size;
        int startY = start / size;
        int endY = end / size;
        int mid = (int) Math.ceil(size / 2.0);
        if (startY == endY) {
            if (startX < endX) {
                if (startX >= mid) {
                    f = pushCellsRight(f, end, size, mid);
                    f = pushCellsRight(f, start + 1, size, mid);
                } else if (endX < mid) {
                    f = pullCellsLeft(f, start, size, mid);
                    f = pullCellsLeft(f, end - 1, size, mid);
                } else {
                    f = pullCellsLeft(f, start, size, mid);
                    f = pushCellsRight(f, end, size, mid);
                }
            } else {
                if (endX >= mid) {
                    f = pushCellsRight(f, start, size, mid);
                    f = pushCellsRight(f, end + 1, size, mid);
                } else if (startX < mid) {
                    f = pullCellsLeft(f, end, size, mid);
                    f = pullCellsLeft(f, start - 1, size, mid);
                } else {
                    f = pushCellsRight(f, start, size, mid);
                    f = pullCellsLeft(f, end, size, mid);
                }
            }
        } else {
            if (startX < mid) {
                f = pullCellsLeft(f, start, size, mid);
            } else {
                f = pushCellsRight(f, start, size, mid);
            }
            if (endX < mid) {
                f = pullCellsLeft(f, end, size, mid);
            } else {
                f = pushCellsRight(f, end, size, mid);
            }
        }
        gameBean.setGrid(f);
        return computeTargetIndices(startX, endX, startY, endY, mid, size);
    }

    /**
     * Works on column x, not on start's column; rows from start's row down to limit + 1 each take
     * the value above and row limit keeps its own. Copying the top value when set and otherwise
     * the bottom, through setters that clear the other value, reproduces the neighbour, clearing
     * both when it is empty.
     */
    private static Cell[][] pushCellsDown(Cell[][] f, int start, int size, int x, int limit) {
        int y = start / size;
        while (y > limit) {
            if (f[x][y - 1].getTopValue() != null) {
                f[x][y].setTopValue(f[x][y - 1].getTopValue());
            } else {
                f[x][y].setBottomValue(f[x][y - 1].getBottomValue());
            }
            y--;
        }
        return f;
    }

    /**
     * Applies the shift rule chosen by the level and orientation to the given
     * pair of positions and returns the two resulting positions.
     */
    public static int[] applyMove(GameBean gameBean, int start, int end, int size, int n) {
        // Level 9 leaves remainder 0, mapped to 9, so levels cycle 1 to 9 and level 10 acts as 1;
        // a negative level gives a negative remainder that matches no case, and the result stays 0
        // and 0.
        int m = gameBean.getLevel() % 9;
        if (m == 0) m = 9;
        int[] moves = new int[2];
        switch (m) {
            // Rule 1 shifts nothing and returns the picks unchanged.
            case 1:
                moves[0] = start;
                moves[1] = end;
                break;
            case 2:
                // Any orientation other than portrait takes the second rule.
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = slideHeadBackward(gameBean, start, end, size);
                } else {
                    moves = slideHeadForward(gameBean, start, end, size);
                }
                break;
            case 3:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = splitMidpointBackward(gameBean, start, end, size);
                } else {
                    moves = slideSpanSplit(gameBean, start, end, size, n);
                }
                break;
            case 4:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = slideTailForward(gameBean, start, end, size);
                } else {
                    moves = slideSpanAlternate(gameBean, start, end, size, n);
                }
                break;
            case 5:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = slideSpanSplit(gameBean, start, end, size, n);
                } else {
                    moves = splitMidpointBackward(gameBean, start, end, size);
                }
                break;
            case 6:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = slideHeadForward(gameBean, start, end, size);
                } else {
                    moves = slideTailForward(gameBean, start, end, size);
                }
                break;
            case 7:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = splitMidpointForward(gameBean, start, end, size);
                } else {
                    moves = slideSpanMidpoint(gameBean, start, end, size, n);
                }
                break;
            case 8:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = slideSpanAlternate(gameBean, start, end, size, n);
                } else {
                    moves = slideHeadBackward(gameBean, start, end, size);
                }
                break;
            case 9:
                if (gameBean.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    moves = slideSpanMidpoint(gameBean, start, end, size, n);
                } else {
                    moves = splitMidpointForward(gameBean, start, end, size);
                }
                break;
        }
        return moves;
    }

    /**
     * A limit of 0 means the last column. Columns from start's column up to limit - 1 each take
     * their right neighbour's value and column limit keeps its own; a start at or past limit moves
     * nothing.
     */
    private static Cell[][] pullCellsLeft(Cell[][] f, int start, int size, int limit) {
        int x = start % size;
        if (limit == 0) {
            limit = size - 1;
        }
        int y = start / size;
        while (x < limit) {
            if (f[x + 1][y].getTopValue() != null) {
                f[x][y].setTopValue(f[x + 1][y].getTopValue());
            } else {
                f[x][y].setBottomValue(f[x + 1][y].getBottomValue());
            }
            x++;
        }
        return f;
    }

    /**
     * Columns from start's column down to limit + 1 each take their left neighbour's value; column
     * limit keeps its own, and a start at or left of limit moves nothing.
     */
    private static Cell[][] pushCellsRight(Cell[][] f, int start, int size, int limit) {
        int x = start % size;
        int y = start / size;
        while (x > limit) {
            if (f[x - 1][y].getTopValue() != null) {
                f[x][y].setTopValue(f[x - 1][y].getTopValue());
            } else {
                f[x][y].setBottomValue(f[x - 1][y].getBottomValue());
            }
            x--;
        }
        return f;
    }

    /**
     * Works along column x and moves values up, each row from start's row taking the value below.
     * A limit of 0 stops at row n - 2 so row n - 1 keeps its value; any other limit is lowered by
     * one. Example: n 6, limit 3, start row 0 copies rows 1 and 2 into rows 0 and 1.
     */
    private static Cell[][] pullCellsAlongRow(Cell[][] f, int start, int size, int n, int x, int limit) {
        int y = start / size;
        if (limit == 0) {
            limit = n - 1;
        } else {
            limit -= 1;
        }
        while (y < limit) {
            if (f[x][y + 1].getTopValue() != null) {
                f[x][y].setTopValue(f[x][y + 1].getTopValue());
            } else {
                f[x][y].setBottomValue(f[x][y + 1].getBottomValue());
            }
            y++;
        }
        return f;
    }

    /**
     * Pulls each pick's column up, leaving the last row in place, and results default to the
     * last-row ids. In one column the upper pick goes first, so the lower pick's pull starts one
     * row higher and the second result is row n - 2. Example: size 4, n 5, start 1, end 9 gives 17
     * and 13.
     */
    private static int[] slideSpanAlternate(GameBean gameBean, int start, int end, int size, int n) {
        Cell[][] f = gameBean.getGrid();
        int[] moves = new int[2];
        int startX = start % size;
        int endX = end % size;
        moves[0] = (n - 1) * size + startX;
        moves[1] = (n - 1) * size + endX;
        if (startX == endX) {
            if (start < end) {
                f = pullCellsAlongRow(f, start, size, n, startX, 0);
                f = pullCellsAlongRow(f, end - size, size, n, endX, 0);
                moves[1] = (n - 2) * size + endX;
            } else {
                f = pullCellsAlongRow(f, end, size, n, endX, 0);
                f = pullCellsAlongRow(f, start - size, size, n, startX, 0);
                moves[1] = (n - 2) * size + endX;
            }
        } else {
            f = pullCellsAlongRow(f, start, size, n, startX, 0);
            f = pullCellsAlongRow(f, end, size, n, endX, 0);
        }
        gameBean.setGrid(f);
        return moves;
    }

    private static int[] slideSpanMidpoint(GameBean gameBean, int start, int end, int size, int n) {
        Cell[][] f = gameBean.getGrid();
        int startX = start % size;
        int endX = end % size;
        int startY = start / size;
        int endY = end / size;
        // n / 2 is integer division before rounding, so n 7 gives mid 3; rows below mid form the
        // top half.
        int mid = Math.round(n / 2);
        // Top-half picks are pushed down, closing the gap from row 0, and the others are pulled
        // up, closing it from row n - 1; two picks in one column and half are ordered so the
        // second shift starts one row over.
        if (startX == endX) {
            if (startY < mid) {
                if (endY < mid) {
                    if (startY < endY) {
                        f = pushCellsDown(f, end, size, endX, 0);
                        f = pushCellsDown(f, start + size, size, startX, 0);
                    } else {
                        f = pushCellsDown(f, start, size, startX, 0);
                        f = pushCellsDown(f, end + size, size, endX, 0);
                    }
                } else {
                    f = pushCellsDown(f, start, size, startX, 0);
                    f = pullCellsAlongRow(f, end, size, n, endX, 0);
                }
            } else {
                if (endY >= mid) {
                    if (startY > endY) {
                        f = pullCellsAlongRow(f, end, size, n, endX, 0);
                        f = pullCellsAlongRow(f, start - size, size, n, startX, 0);
                    } else {
                        f = pullCellsAlongRow(f, start, size, n, startX, 0);
                        f = pullCellsAlongRow(f, end - size, size, n, endX, 0);
                    }
                } else {
                    f = pullCellsAlongRow(f, start, size, n, startX, 0);
                    f = pushCellsDown(f, end, size, endX, 0);
                }
            }
        } else {
            if (startY < mid) {
                f = pushCellsDown(f, start, size, startX, 0);
            } else {
                f = pullCellsAlongRow(f, start, size, n, startX, 0);
            }
            if (endY < mid) {
                f = pushCellsDown(f, end, size, endX, 0);
            } else {
                f = pullCellsAlongRow(f, end, size, n, endX, 0);
            }
        }
        gameBean.setGrid(f);
        return resolveEdgeTargets(f, startX, endX, startY, endY, mid, size, n);
    }

    /**
     * Uses mid as the limit so gaps close from the middle rows: a top-half pick pulls values up
     * through row mid - 1, which keeps its value, and a bottom-half pick pushes values down from
     * row mid, which keeps its value.
     */
    private static int[] slideSpanSplit(GameBean gameBean, int start, int end, int size, int n) {
        Cell[][] f = gameBean.getGrid();
        int startX = start % size;
        int endX = end % size;
        int startY = start / size;
        int endY = end / size;
        int mid = Math.round(n / 2);
        if (startX == endX) {
            // The upper pick's pull moves the lower pick's value up only when that pick is also in
            // the top half, hence end - size there and end itself when it lies at or below mid.
            if (startY < endY) {
                if (startY < mid) {
                    f = pullCellsAlongRow(f, start, size, n, startX, mid);
                    if (endY < mid) {
                        f = pullCellsAlongRow(f, end - size, size, n, endX, mid);
                    } else {
                        f = pushCellsDown(f, end, size, endX, mid);
                    }
                } else {
                    f = pushCellsDown(f, end, size, endX, mid);
                    f = pushCellsDown(f, start + size, size, startX, mid);
                }
            } else {
                if (endY < mid) {
                    f = pullCellsAlongRow(f, end, size, n, endX, mid);
                    if (startY < mid) {
                        f = pullCellsAlongRow(f, start - size, size, n, startX, mid);
                    } else {
                        f = pushCellsDown(f, start, size, startX, mid);
                    }
                } else {
                    f = pushCellsDown(f, start, size, startX, mid);
                    f = pushCellsDown(f, end + size, size, endX, mid);
                }
            }
        } else {
            if (startY < mid) {
                f = pullCellsAlongRow(f, start, size, n, startX, mid);
            } else {
                f = pushCellsDown(f, start, size, startX, mid);
            }
            if (endY < mid) {
                f = pullCellsAlongRow(f, end, size, n, endX, mid);
            } else {
                f = pushCellsDown(f, end, size, endX, mid);
            }
        }
        gameBean.setGrid(f);
        return computeShiftTargets(startX, endX, startY, endY, mid, size);
    }

    /**
     * A top-half pick maps to row mid - 1 and a bottom-half pick to row mid, except that two picks
     * in one column and the same half put the second at row mid - 2 or mid + 1. Example: size 4,
     * mid 3, column 2 with both on top gives 10 and 6.
     */
    private static int[] computeShiftTargets(int startX, int endX, int startY, int endY, int mid, int size) {
        int[] targets = new int[2];
        if (startX == endX) {
            if (startY < mid) {
                targets[0] = startX + (mid - 1) * size;
                if (endY < mid) {
                    targets[1] = endX + (mid - 2) * size;
                } else {
                    targets[1] = endX + (mid) * size;
                }
            } else {
                targets[0] = startX + mid * size;
                if (endY < mid) {
                    targets[1] = endX + (mid - 1) * size;
                } else {
                    targets[1] = endX + (mid + 1) * size;
                }
            }
        } else {
            if (startY < mid) {
                targets[0] = startX + (mid - 1) * size;
            } else {
                targets[0] = startX + mid * size;
            }
            if (endY < mid) {
                targets[1] = endX + (mid - 1) * size;
            } else {
                targets[1] = endX + (mid) * size;
            }
        }
        return targets;
    }
}
