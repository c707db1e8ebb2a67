/*
 * Prototype-scoped Spring bean, so each lookup by COMPONENT_NAME yields a fresh instance; toDto
 * fills that instance through the inherited conversion and returns it.
 */
package fr.quanenix.education.tribu.api.model;

import fr.quanenix.education.tribu.api.service.ContentServiceException;

import org.nuxeo.ecm.automation.client.model.Document;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component(SearchContentDto.COMPONENT_NAME)
@Scope("prototype")	
public class SearchContentDto extends ContentDto{


	public static final String COMPONENT_NAME = "SearchContentDto";



	@Override
	public  ContentDto toDto(Document document) throws ContentServiceException {
		super.toDto(document);
		
		return this;
	}

}
