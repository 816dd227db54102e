/*
 * Generic data access contract: list all, fetch by id, insert returning an id, update, remove.
 */
package com.soltetix.doctors.miedicinealert.database.dao;

public interface DAO<T> {
	T[] getAll();
	T get(long id);
	long insert(T t);
	void update(T t);
	void remove(long id);
}
