/*
 * Plain holder for a ticket deletion result's error and delete strings.
 */
package com.talravo.movie.models;

public class TicketDeleteTotal {
	public String error;
	public String delete;
}
