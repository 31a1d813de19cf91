package com.elvano.logic;

/**
 * Represents a cell on the board
 */
public class Cell
{
	/**
	 * (-1, -1) means no cell, as returned by findAdjacentMatch and set by the reset tasks.
	 */
	public int col = -1;
	public int row = -1;

	public Cell()
	{
	}

	public Cell(int col, int row)
	{
		this.col = col;
		this.row = row;
	}
}
