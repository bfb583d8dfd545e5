package com.kwai.theater.api.host.azeroth.model;

/**
 * A custom statistics log event: a key and its value for one business (the members of
 * Auto_CustomEvent).
 */
public class Auto_CustomStatEvent extends Auto_CustomEvent {
}
