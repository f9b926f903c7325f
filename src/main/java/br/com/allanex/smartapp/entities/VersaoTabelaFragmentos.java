/*
 * Describes one downloadable fragment of a table package: ids for the fragment, its package and
 * its table, the file name and path, the target table name and a total count. It also keeps
 * bandwidth as text, a downloaded marker held as an int, a file checksum and a base version. Its
 * column array lists all eleven names in the same order as the fields.
 */
package br.com.allanex.smartapp.entities;

public class VersaoTabelaFragmentos {

    /**
     * The names match the field spellings exactly, including the capital ID in TabelaID and the
     * lowercase start of isDownloaded.
     */
    public static String[] colunas = {
            "FragmentoId","PacoteId","TabelaID","Filename","Path","TableName",
            "TotalCount","BandWidth","isDownloaded","ChecksumFile",
            "VersaoBase"
    };
    private int FragmentoId;
    private int PacoteId;
    private int TabelaID;
    private java.lang.String Filename;
    private java.lang.String Path;
    private java.lang.String TableName;
    private int TotalCount;
    /**
     * Held as a String, so any numeric use must parse it first.
     */
    private java.lang.String BandWidth;
    /**
     * An int marker defaulting to 0. Its accessors are named getisDownloaded and setisDownloaded,
     * following the field spelling as written.
     */
    private int isDownloaded;
    /**
     * The checksum and the base version are both kept as text.
     */
    private java.lang.String ChecksumFile;
    private java.lang.String VersaoBase;

    public int getFragmentoId() { return FragmentoId; }
    public void setFragmentoId(int fragmentoId) { this.FragmentoId = fragmentoId; }
    public int getPacoteId() { return PacoteId; }
    public void setPacoteId(int pacoteId) { this.PacoteId = pacoteId; }
    public int getTabelaID() { return TabelaID; }
    public void setTabelaID(int tabelaID) { this.TabelaID = tabelaID; }
    public java.lang.String getFilename() { return Filename; }
    public void setFilename(java.lang.String filename) { this.Filename = filename; }
    public java.lang.String getPath() { return Path; }
    public void setPath(java.lang.String path) { this.Path = path; }
    public java.lang.String getTableName() { return TableName; }
    public void setTableName(java.lang.String tableName) { this.TableName = tableName; }
    public int getTotalCount() { return TotalCount; }
    public void setTotalCount(int totalCount) { this.TotalCount = totalCount; }
    public java.lang.String getBandWidth() { return BandWidth; }
    public void setBandWidth(java.lang.String bandWidth) { this.BandWidth = bandWidth; }
    public int getisDownloaded() { return isDownloaded; }
    public void setisDownloaded(int isDownloaded) { this.isDownloaded = isDownloaded; }
    public java.lang.String getChecksumFile() { return ChecksumFile; }
    public void setChecksumFile(java.lang.String checksumFile) { this.ChecksumFile = checksumFile; }
    public java.lang.String getVersaoBase() { return VersaoBase; }
    public void setVersaoBase(java.lang.String versaoBase) { this.VersaoBase = versaoBase; }
}
