/*
 * Search reply whose contents list starts empty and is filled in place by search, in the order the
 * query returns the documents.
 */
package fr.quanenix.education.tribu.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Résultat d'une recherche.
 */
public class TribuApiResponse {

	private final List<ContentDto> contents = new ArrayList<>();

	public List<ContentDto> getContents() {
		return contents;
	}
}
