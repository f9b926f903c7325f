/*
 * Declares the insert, update, delete and query operations that each table's data access class
 * implements with raw SQL where clauses. It also holds the DBHelper and Context they share.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

public abstract class ProviderDataAccess {

	protected DBHelper db;
	protected Context context;
	
	public abstract long Insert(Object entity);
	
	public abstract long Update(Object entity, String where);
	
	public abstract void Delete(String where);
	
	public abstract Cursor GetCursor(String where, String order);
	
	public abstract Object GetById(String where);
	
	public abstract List<?> GetList(String where, String order);
}
