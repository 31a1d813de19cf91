/*
 * A list of board cells forming one match, printed as "Matches: " followed by each cell as (col,
 * row) with no separators.
 */
package com.elvano.logic;

import java.util.ArrayList;

public class Match extends ArrayList<Cell> {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		String result = "Matches: ";
		for (int i = 0; i < this.size(); ++i) {
			result += (new String("(" + this.get(i).col + ", " + this.get(i).row + ")"));
		}
		return result;
	}
}
