/*
 * Holds one static, publicly writable AssemblerInterface reference shared across the program.
 */
package com.example.core.assembler;

public class Assembler {
    public static AssemblerInterface appAssembler;
}
