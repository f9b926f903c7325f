/*
 * Declares the contract that every business class here implements: two validation hooks, insert
 * and update that return long, delete, fetch by string, and filtered, ordered listing.
 */
package br.com.allanex.smartapp.business;

import java.util.List;

public abstract class ProviderBusiness {

    public abstract void ValidaInsert(Object pObj);
    public abstract void ValidaUpdate(Object pObj);
    public abstract long Insert(Object pObj);
    public abstract long Update(Object pObj, String WhereClause);
    public abstract void Delete(String WhereClause);
    public abstract Object GetById(String WhereClause);
    public abstract List<?> GetList(String Filter , String OrderBy);

}
