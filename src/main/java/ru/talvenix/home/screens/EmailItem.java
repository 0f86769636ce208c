package ru.talvenix.home.screens;

/**
 * Holds an address and a description; both constructors leave id at zero.
 */
public final class EmailItem {
	int id;		//идентификатор элемента
	String address, description;
	
	public EmailItem() {
		this.id = 0;
	}
	public EmailItem(String address, String description) {
		this.id = 0;
		this.address = address;
		this.description = description;
	}

}
