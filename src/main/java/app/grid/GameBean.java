package app.grid;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Represents a <code>GameBean</code> with its attributes.
 * This class also contains information for parcelable objects.
 * 
 */
public class GameBean implements Parcelable {

	// The fields keep the names that the saved game's JSON uses; their accessors say what they
	// hold.
	private String name; // theme
	private int level;
	private Cell[][] grid;
	private String[] labels;
	private String wordA; // timer mode
	private String wordB; // play mode
	private int score;
	private int timeLimit; // shuffles left
	private boolean solved; // paused
	private int hintsUsed; // timer maximum
	private int moveCount; // time left
	private String state;

	/**
	 * Constructs an instance of <code>GameBean</code>.
	 */
	public GameBean() {
		super();
		this.solved = false;
		this.state = "RESUMED";
		this.score = 0;
		// Defaults apply only to this constructor; the Parcel constructor overwrites score, time
		// limit and level from the stream.
		this.timeLimit = 9;
		this.level = 1;
	}

	/**
	 * Returns the grid.
	 * 
	 * @return the grid.
	 */
	public Cell[][] getGrid() {
		return grid;
	}

	

	/**
	 * Return the state.
	 * 
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * Returns the level.
	 * 
	 * @return the level.
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Gets one cell from grid, at position <tt>i</tt> and <tt>j</tt> of array
	 * cells.
	 * 
	 * @param i
	 *            horizontal position
	 * @param j
	 *            vertical position
	 * @return <tt>Cell</tt> found at the row i and col j.
	 */
	public Cell getCell(int i, int j) {
		// The first index selects the outer array; out-of-range indices throw
		// ArrayIndexOutOfBoundsException.
		return grid[i][j];
	}

	/**
	 * Returns portrait (1) when the grid, indexed [column][row], has more rows than columns,
	 * landscape (2) otherwise.
	 */
	public int getOrientation() {
		// Reads row 0, so the grid must hold at least one row; for a 3 by 5 array this returns 1,
		// for 5 by 3 it returns 2.
		if (grid[0].length > grid.length) {
			return Configuration.ORIENTATION_PORTRAIT;
		} else {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
	}

	/**
	 * Returns the shuffles left.
	 * 
	 * @return the shuffles left.
	 */
	public int getShuffles() {
		return timeLimit;
	}

	/**
	 * Returns the Game's Score.
	 * 
	 * @return the score.
	 */
	public int getScore() {
		return score;
	}

	/**
	 * return the labels.
	 * 
	 * @return the labels
	 */
	public String[] getLabels() {
		return labels;
	}

	/**
	 * Return the play mode.
	 * 
	 * @return the play mode
	 */
	public String getPlayMode() {
		return wordB;
	}

	/**
	 * return the timer mode.
	 * 
	 * @return the timer mode
	 */
	public String getTimerMode() {
		return wordA;
	}

	/**
	 * Returns the theme
	 * 
	 * @return the theme.
	 */
	public String getTheme() {
		return name;
	}

	/**
	 * Returns the time left, in seconds.
	 * 
	 * @return the time left
	 */
	public int getTimeLeft() {
		return moveCount;
	}

	/**
	 * Return the timer maximum, the progress bar's maximum
	 * 
	 * @return the timer maximum
	 */
	public int getTimerMax() {
		return hintsUsed;
	}

	/**
	 * return if the game is paused or not
	 * 
	 * @return true if it is, false else
	 */
	public boolean isPaused() {
		return solved;
	}

	/**
	 * Sets the grid with cells
	 * 
	 * @param grid
	 *            the grid to set
	 */
	public void setGrid(Cell[][] grid) {
		this.grid = grid;
	}
	
	

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Sets the level of the game
	 * 
	 * @param level
	 *            level to be set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Set an <tt>Cell</tt> on the grid, at position row and col.
	 * 
	 * @param cell
	 *            which <tt>Cell</tt> to put at the given place
	 * @param row
	 *            horizontal indice.
	 * @param col
	 *            vertical indice.
	 */
	public void setCell(Cell cell, int row, int col) {
		grid[row][col] = cell;
	}

	/**
	 * Sets the shuffles left
	 * 
	 * @param shuffles
	 *            to be set.
	 */
	public void setShuffles(int shuffles) {
		// Clamps into the range 0 to 99, so 150 is stored as 99 and -4 as 0.
		if (shuffles > 99) {
			shuffles = 99;
		}
		if (shuffles < 0) {
			shuffles = 0;
		}
		this.timeLimit = shuffles;
	}

	/**
	 * Sets the score of the game
	 * 
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Set all labels
	 * 
	 * @param headers
	 *            the headers to set
	 */
	public void setLabels(String[] headers) {
		this.labels = headers;
	}

	/**
	 * Set the play mode of the game
	 * 
	 * @param playMode
	 *            the play mode to set
	 */
	public void setPlayMode(String playMode) {
		this.wordB = playMode;
	}

	/**
	 * Sets the timer mode of the game
	 * 
	 * @param timerMode
	 *            the timer mode to set
	 */
	public void setTimerMode(String timerMode) {
		this.wordA = timerMode;
	}

	/**
	 * Sets the theme of the game
	 * 
	 * @param theme
	 *            the theme to set
	 */
	public void setTheme(String theme) {
		this.name = theme;
	}

	/**
	 * Sets the time left of the game
	 * 
	 * @param timeLeft
	 *            the time left to set
	 */
	public void setTimeLeft(int timeLeft) {
		this.moveCount = timeLeft;
	}

	/**
	 * Sets the timer maximum of the game
	 * 
	 * @param timerMax
	 *            the timer maximum to set
	 */
	public void setTimerMax(int timerMax) {
		this.hintsUsed = timerMax;
	}

	/**
	 * Sets whether the game is paused
	 * 
	 * @param paused
	 *            true to pause
	 */
	public void setPaused(boolean paused) {
		this.solved = paused;
	}

	/**
	 * No file descriptors are written, so no special contents are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fails with a NullPointerException when the grid was never set, because grid.length is
		// read below.
		Log.v("ASG.Log", "Serialization of GameBean");

		dest.writeInt(score);
		dest.writeInt(timeLimit);
		dest.writeInt(level);
		dest.writeString(name);
		dest.writeStringArray(labels);
		// The row count is written first so the reader knows how many typed arrays follow; each
		// row keeps its own length, so ragged grids survive the round trip.
		dest.writeInt(grid.length);
		for (Cell[] row : grid) {
			dest.writeTypedArray(row, flags);
		}
		dest.writeString(wordA);
		dest.writeString(wordB);
		dest.writeByte((byte) (solved ? 1 : 0));
		dest.writeInt(hintsUsed);
		dest.writeInt(moveCount);
		dest.writeString(state);

	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field on one side only corrupts every value after it.
	 */
	private GameBean(Parcel in) {
		super();
		this.solved = false;
		this.state = "RESUMED";
		Log.v("ASG.Log", "Deserialization of GameBean");

		score = in.readInt();
		timeLimit = in.readInt();
		level = in.readInt();
		name = in.readString();
		labels = in.createStringArray();
		int size = in.readInt();
		grid = new Cell[size][];
		for (int i = 0; i < size; i++) {
			grid[i] = in.createTypedArray(Cell.CREATOR);
		}
		wordA = in.readString();
		wordB = in.readString();
		// The flag travels as a single byte, 1 for true and 0 for false, since Parcel is written
		// here without a boolean call.
		solved = in.readByte() != 0;
		hintsUsed = in.readInt();
		moveCount = in.readInt();
		state = in.readString();

	}

	/**
	 * Required by Parcelable so the platform can rebuild a GameBean and arrays of it.
	 */
	public static final Parcelable.Creator<GameBean> CREATOR = new Parcelable.Creator<GameBean>() {
		public GameBean createFromParcel(Parcel in) {
			return new GameBean(in);
		}

		public GameBean[] newArray(int size) {
			return new GameBean[size];
		}
	};

}
