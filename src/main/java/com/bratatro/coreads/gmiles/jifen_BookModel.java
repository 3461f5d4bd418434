/*
 * Holds one book entry's data in public fields with no behavior; favo_flag is its only int field.
 */
package com.bratatro.coreads.gmiles;

public class jifen_BookModel {
    public String book_id;
    public String sort_id;
    public String book_name;
    public int favo_flag;
    public String author;
    public String leading_role;
    public String last_update_section_title;
    public String update_time;
    public String book_state_s; //状态
    public String introduction;
    public String out_book_pic;
    public String out_book_url;
    public String last_update_section_url;
}
