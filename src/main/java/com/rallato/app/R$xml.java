package com.rallato.app;

/**
 * There are three ids under 0x7f16, starting at 0x7f160000. The zero low half is still a valid id.
 */
public final class R$xml {
  public static int backup_rules = 0x7f160000;

  public static int data_extraction_rules = 0x7f160001;

  public static int file_paths_public = 0x7f160002;

  private R$xml() {}
}
