/*
 * Three biome constants, jungle, desert and arctic, with no fields or behavior attached.
 */
package com.velvivia.catchmyberry.entity;

public enum Biome {
    JUNGLE,
    DESERT,
    ARCTIC;
}
