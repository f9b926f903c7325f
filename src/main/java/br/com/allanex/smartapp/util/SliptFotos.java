/*
 * Stores, reads and deletes the photos of an inspection request: image files on device storage,
 * and one row per file or file part in the photo table through FotosBusiness. The full constructor
 * works out the request's storage directory into pathFoto, from the ColetaID lookup or from the
 * file name prefix before the first underscore. Later calls append fileName, and sometimes ".jpg",
 * to it, so each instance serves one photo, and display methods reassign pathFoto as they go. The
 * saving methods write the image, replace that photo's earlier rows, insert rows marked pending
 * transmission and usually queue a transmission entry for the collection. Other methods stamp EXIF
 * location into a file and return it as Base64, decode sampled thumbnails, or launch the capture
 * screen.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smart.library.ExternalStorage;
import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.tabs.DadosAvariaActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Holds the per-photo state (ids, coordinates, file name and directory) that every instance method
 * reads, so a caller must build it with the right constructor before saving, displaying or
 * deleting.
 */
public class SliptFotos {

    /**
     * Log tag for the informational and warning messages written while saving.
     */
    private static final String TAG = SliptFotos.class
            .getSimpleName();
    /**
     * Starts as the directory chosen by the constructor and is joined directly with fileName, so
     * any separator has to be part of it already. exibiFoto appends the file name to it for good,
     * and the SemMerge and decodeSampled methods overwrite it with a full file path, so later
     * calls on the same instance build different paths.
     */
    public String pathFoto = "";
    /**
     * Set by the display and decode methods to whether their query found at least one row; nothing
     * else resets it.
     */
    public boolean fotoExiste = false;
    /**
     * Defaults to "0"; a value of one character makes setMetaData and sucesso skip the GPS tags,
     * because both require a length above 1.
     */
    String lon = "0";
    Biblio biblio;
    /**
     * Copied into the rows written by the gallery-free save methods; zero means no damage item is
     * linked.
     */
    private int AvariaId = 0;
    private int PecaId = 0;
    /**
     * When nonzero, and documentosPorSolicitacaoId is zero, rows are selected by this id instead
     * of by file name when deleting, encoding and decoding.
     */
    private int OrcamentacaoId = 0;
    private int OrcamentacaoSinistroPorSolicitacaoId = 0;
    /**
     * Takes priority over OrcamentacaoId: when nonzero, every replace, read and delete selects
     * rows only by this id.
     */
    private int documentosPorSolicitacaoId = 0;
    /**
     * Part of the file-name row filter; in the compactaFotoBase64 methods the value 1 makes them
     * encode the row passed in instead of querying.
     */
    private int Constatacao = 0;
    /**
     * Stamped on each inserted row and transmission entry; zero in the constructor means the
     * directory is derived from the file name instead of from the database.
     */
    private int ColetaID;
    /**
     * Part of the row filter and stored as text on each row; a value above 0 makes most save paths
     * queue a transmission.
     */
    private int FotoTipoID;
    /**
     * Expected as "<request number>_<rest>"; the save methods store the text before the first
     * underscore as NrSolicitacao. Without an underscore, indexOf gives -1 and substring throws,
     * which the save methods' catch blocks log.
     */
    private String fileName;
    private String lat = "0";
    private String OrigemLocalizacao;
    private Context context;
    FileUtils biblioFile;

    /**
     * Sets only the context: pathFoto stays empty and fileName null, so this instance suits only
     * the calls that need neither, such as the Base64 decoders, deletaFotosPorData and
     * capturePhotoAvaria.
     */
    public SliptFotos(Context context) {
        this.context = context;

    }

    /**
     * Fills the extra ids with 0 and the location origin with an empty string, so rows are
     * selected by file name.
     */
    public SliptFotos(Context context, String fileName, Integer FotoTipoID, Integer ColetaID, String lat, String lon, int Constatacao) {
        this(context, fileName, FotoTipoID, ColetaID, lat, lon, Constatacao, 0, "", 0, 0, 0, 0);
    }

    /**
     * Resolves the storage directory right away, so building it reads the database and may create
     * a directory.
     */
    public SliptFotos(Context context, String fileName, Integer FotoTipoID, Integer ColetaID, String lat, String lon, int Constatacao, int OrcamentacaoSinistroPorSolicitacaoId, String OrigemLocalizacao, int documentosPorSolicitacaoId, int OrcamentacaoId, int PecaId, int AvariaId) {


        biblio = new Biblio(context);
        this.context = context;
        this.fileName = fileName;
        this.FotoTipoID = FotoTipoID;
        this.ColetaID = ColetaID;
        this.Constatacao = Constatacao;
        this.OrcamentacaoSinistroPorSolicitacaoId = OrcamentacaoSinistroPorSolicitacaoId;
        this.OrigemLocalizacao = OrigemLocalizacao;
        this.documentosPorSolicitacaoId = documentosPorSolicitacaoId;
        this.OrcamentacaoId = OrcamentacaoId;
        this.PecaId = PecaId;
        this.AvariaId = AvariaId;
        // Stored through the setters, which keep the raw strings; they are parsed only later, when
        // EXIF is written.
        setLat(lat);
        setLon(lon);
        ColetaSolicitante coletaSolicitante;
        String nmNumero;
        // A fresh FileUtils, used only here to turn the request number into a directory path.
        FileUtils biblioFile = new FileUtils(context);
        // Without a collection id, the request number is the file name up to the first underscore;
        // for example "12345_7" gives "12345". A name with no underscore passes whole, since split
        // then returns it as the only element.
        if (ColetaID == 0) {
            nmNumero = biblioFile.resgatarDiretorioColeta(fileName.split("_")[0]);
        } else {
            // Looks up the request number for the collection; when no row exists it falls back to
            // the file name prefix, as in the zero-id case.
            ColetaSolicitanteBusiness bllColetaSolicitante = new ColetaSolicitanteBusiness(context);
            coletaSolicitante = (ColetaSolicitante) bllColetaSolicitante.GetById("ColetaID=" + ColetaID);

            if (coletaSolicitante != null) {
                nmNumero = biblioFile.resgatarDiretorioColeta(coletaSolicitante.getNrSolicitacao());
            } else {
                nmNumero = biblioFile.resgatarDiretorioColeta(fileName.split("_")[0]);
            }
        }

        try {
            // On an external SD card, the directory is created with mkdir, which makes only the
            // last path element. If that fails because a parent is missing, DCIM/Smart/<number> is
            // used instead.
            if (biblioFile.verificarExternalSd()) {
                File dir = new File(biblioFile.resgatarDiretorioArmazenamento(nmNumero));
                boolean doSave = true;
                if (!dir.exists()) {
                    doSave = dir.mkdir();
                }

                if (doSave) {
                    pathFoto = biblioFile.resgatarDiretorioArmazenamento(nmNumero);
                } else {
                    pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Smart/" + nmNumero;
                }
            } else {
                pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Smart/" + nmNumero;
            }
        } catch (Exception ex) {
            pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Smart/" + nmNumero;
        }

    }

    public int getOrcamentacaoId() {
        return OrcamentacaoId;
    }

    public void setOrcamentacaoId(int orcamentacaoId) {
        OrcamentacaoId = orcamentacaoId;
    }

    public int getOrcamentacaoSinistroPorSolicitacaoId() {
        return OrcamentacaoSinistroPorSolicitacaoId;
    }

    public void setOrcamentacaoSinistroPorSolicitacaoId(int orcamentacaoSinistroPorSolicitacaoId) {
        OrcamentacaoSinistroPorSolicitacaoId = orcamentacaoSinistroPorSolicitacaoId;
    }

    public String getOrigemLocalizacao() {
        return OrigemLocalizacao;
    }

    public void setOrigemLocalizacao(String origemLocalizacao) {
        OrigemLocalizacao = origemLocalizacao;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getfileName() {
        return fileName;
    }

    public void setfileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFotoTipoID() {
        return FotoTipoID;
    }

    /**
     * Unboxes the Integer, so passing null throws NullPointerException.
     */
    public void setFotoTipoID(Integer fotoTipoID) {
        this.FotoTipoID = fotoTipoID;
    }

    /**
     * Rebuilds a photo stored in parts into a temporary "<pathFoto><fileName>.jpg", decodes it,
     * stretches it to FOTO_WIDTH by FOTO_HEIGHT and deletes the temporary file. Returns null when
     * any step throws.
     */
    public BitmapDrawable exibiFoto() {
        Bitmap resizedbitmap1 = null;
        BitmapDrawable pic = null;
        try {

            FotosBusiness bllParte = new FotosBusiness(context);
            // Finds this photo's part rows by a LIKE match on the file name, with quotes doubled
            // by escaparLiteral, plus type and Constatacao, ordered by FotoTipoID.
            ArrayList<Fotos> lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");

            if (lstPartes.size() > 0) {
                fotoExiste = true;
            } else {
                fotoExiste = false;
            }

            // Appends to the field itself, so a second call on the same instance appends the name
            // and ".jpg" again.
            pathFoto = pathFoto + getfileName() + ".jpg";
            // Hands all matching rows to SplitFile.merge along with the target path; an empty list
            // still reaches this call.
            SplitFile.merge(context, lstPartes, pathFoto);
            FileInputStream fis = new FileInputStream(pathFoto);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();


            // Each axis is scaled on its own, so aspect ratio is not kept: a 2000 x 1000 bitmap is
            // scaled by FOTO_WIDTH/2000 across and FOTO_HEIGHT/1000 down.
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            int newWidth = FileUtils.FOTO_WIDTH;
            int newHeight = FileUtils.FOTO_HEIGHT;

            // calculate the scale
            float scaleWidth = ((float) newWidth) / bw;
            float scaleHeight = ((float) newHeight) / bh;

            // createa matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            resizedbitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
                    bw, bh, matrix, true);

            pic = new BitmapDrawable(resizedbitmap1);
        } catch (Exception erro) {
            // The exception is discarded, so the caller only sees a null result, and fotoExiste as
            // set before the failure.
            erro.getMessage();
        }


        // Runs after the catch, so the merged temporary file is removed whether decoding succeeded
        // or not.
        File splitfile = new File(pathFoto);
        if (splitfile.exists()) {
            splitfile.delete();

        }
        return pic;

    }


    /**
     * Resizes the file <pathFoto><fileName> (no extension) to FOTO_WIDTH x FOTO_HEIGHT at JPEG
     * quality 100. It replaces this photo's rows with one row per 800 KB part and queues the
     * collection for transmission. It then deletes the resized file, so only the parts remain.
     * Returns false when any step fails; by then the original file and the old rows may be gone.
     */
    public boolean salvarFotoRedimensionada() {
        FileOutputStream fout = null;

        try {

            // Works on the file with no extension, unlike the apenasArmazena methods, which use
            // "<fileName>.jpg".
            File splitfile = new File(pathFoto + getfileName());

            FileInputStream fis = new FileInputStream(splitfile);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();


            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            int newWidth = FileUtils.FOTO_WIDTH;
            int newHeight = FileUtils.FOTO_HEIGHT;

            // calculate the scale
            float scaleWidth = ((float) newWidth) / bw;
            float scaleHeight = ((float) newHeight) / bh;

            // createa matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bw, bh, matrix, true);



            // The original file can be deleted here because its pixels are already decoded into
            // memory; the same path is written again just below.
            boolean delete = splitfile.delete();

            if (delete) {
                Log.i(TAG, "Deleted file successfully!");
            }

            String caminhoArquivo = pathFoto + getfileName();
            splitfile = new File(caminhoArquivo);
            fout = new FileOutputStream(splitfile);
            // Quality 100 is fixed here, while the other save methods use the FileUtils
            // compression constants.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            FotosBusiness bllFotos = new FotosBusiness(context);

            // The same three-way choice picks the rows to delete in every save method: the
            // document id first, then the budget id, otherwise the file name with type and
            // Constatacao.
            if (documentosPorSolicitacaoId != 0) {
                bllFotos.Delete("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId);
            } else if (OrcamentacaoId != 0) {
                bllFotos.Delete("OrcamentacaoId=" + OrcamentacaoId);
            } else {
                bllFotos.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);
            }

            // Cuts the resized file into pieces of at most 800 * 1024 = 819200 bytes; each
            // returned path becomes one row whose part number is its index in the list.
            ArrayList<String> files = SplitFile.execute(context, pathFoto + getfileName(), fileName, 800 * 1024);

            // Taken once for all parts, so every part row gets the same request number.
            int end = getfileName().indexOf("_");

            for (int i = 0; i < files.size(); i++) {
                FotosBusiness bllParte = new FotosBusiness(context);
                Fotos parte = new Fotos();

                parte.setColetaID(ColetaID);
                parte.setNrSolicitacao(getfileName().substring(0, end));
                parte.setPathFoto(files.get(i).toString());
                parte.setFotoTipoID(String.valueOf(getFotoTipoID()));
                parte.setTransmitida(Status.PendenteTransmissao);
                parte.setDataCapturaFoto(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
                parte.setParte(i);
                parte.setLatInicio(lat);
                parte.setLongInicio(lon);
                parte.setConstatacao(this.Constatacao);
                parte.setOrcamentacaoSinistroPorSolicitacaoId(this.OrcamentacaoSinistroPorSolicitacaoId);
                parte.setOrigemLocalizacao(this.OrigemLocalizacao);
                parte.setDocumentosPorSolicitacaoId(this.documentosPorSolicitacaoId);
                // Part rows get PecaId but not OrcamentacaoId or AvariaId, so those columns keep
                // whatever default Fotos has.
                parte.setPecaId(this.PecaId);

                bllParte.Insert(parte);


            }

            // A type of 0 or below stores the parts without queueing a transmission.
            if (getFotoTipoID() > 0) {
                IncluirFilaTransmissao();
            }

            if (splitfile.exists()) {
                boolean deleted = splitfile.delete();
                if (deleted) {
                    Log.i(TAG, "Deleted file successfully!");
                }
            }
            return true;
        } catch (Exception erro) {
            erro.getMessage();
            return false;
        } finally {
            // Closes fout when the try threw before its own close; closing a FileOutputStream a
            // second time does nothing.
            fechar(fout);
        }
    }

    /**
     * Removes only the file "<pathFoto><fileName>" without extension; rows in the photo table
     * stay.
     */
    public void deletaFoto() {

        File splitfile = new File(pathFoto + getfileName());
        splitfile.delete();

    }

    /**
     * Deletes rows with the same three-way selection as the save methods, then the file without
     * extension; the file delete's result is ignored.
     */
    public void deletaFotoViaLaudo() {
        FotosBusiness fotosBusiness = new FotosBusiness(context);
        if (documentosPorSolicitacaoId != 0) {
            fotosBusiness.Delete("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId);
        } else if (OrcamentacaoId != 0) {
            fotosBusiness.Delete("OrcamentacaoId=" + OrcamentacaoId);
        } else {
            fotosBusiness.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);
        }
        File splitfile = new File(pathFoto + getfileName());
        splitfile.delete();

    }

    /**
     * Removes every file of the collection's rows. When a file's parent directory is named after
     * the row's request number, the whole directory is removed recursively; otherwise only the
     * file. Returns true only when at least one row was found.
     */
    public boolean deletaFotosPorColetaID() {

        FotosBusiness bllFotos = new FotosBusiness(context);
        ArrayList<Fotos> lstPartes = (ArrayList<Fotos>) bllFotos.GetList("ColetaID=" + ColetaID, "FotoTipoID");
        boolean apagou = false;
        if (lstPartes.size() > 0) {
            for (Fotos parte : lstPartes) {
                File splitfile = new File(parte.getPathFoto());
                File pathSolicitacao = new File(splitfile.getParent());
                // Compares the folder name with the row's NrSolicitacao, so folders named after
                // the request go together with everything else inside them.
                if (pathSolicitacao.getName().equals(parte.getNrSolicitacao())) {
                    FileUtils.apagarDiretorioRecursivamente(pathSolicitacao);
                } else {
                    if (splitfile.exists()) {
                        splitfile.delete();
                    }
                }
                apagou = true;
            }
        }

        // Row deletion runs even when no files were found, and its failure is ignored, so the
        // return value reflects files only.
        try {
            bllFotos.Delete("ColetaID=" + ColetaID);
        } catch (Exception ex) {

        }


        return apagou;

    }

    /**
     * Deletes each direct child of the Smart root whose last-modified day, plus diasbd days, is
     * strictly before the current date. Returns false as soon as a date comparison throws, leaving
     * the remaining entries unchecked.
     */
    public boolean deletaFotosPorData(int diasbd) {
        String pathFoto;
        FileUtils biblioFile = new FileUtils(context);
        // The root is the external SD card entry when present, else the sdCard entry, both under
        // "/Smart"; without SD support it is DCIM/Smart.
        if (biblioFile.verificarExternalSd()) {
            Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
            if (externalLocations.get("externalSdCard") != null) {
                pathFoto = externalLocations.get("externalSdCard").toString() + "/Smart";
            } else {
                pathFoto = externalLocations.get("sdCard").toString() + "/Smart";
            }
        } else {
            pathFoto = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Smart";
        }
        File diretorio = new File(pathFoto);
        int diasPermanencia = diasbd; // dias
        File arquivo = null;
        String strDataModificacao;
        Date dataModificacao;
        Calendar c;
        String novaData;
        if (diretorio.isDirectory()) {
            String[] filhos = diretorio.list();
            for (int i = 0; i < filhos.length; i++) {
                arquivo = new File(diretorio, filhos[i]);
                dataModificacao = new Date(arquivo.lastModified());
                // Parsing back with yyyy-MM-dd keeps only the day; if parsing fails, the calendar
                // keeps the current time, and the limit becomes diasbd days from now.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                strDataModificacao = DateUtils.formatadataBD(dataModificacao);
                c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(strDataModificacao));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With diasbd = 30, an entry last modified 31 days ago has a limit of yesterday
                // and is deleted; one modified exactly 30 days ago is kept, because the comparison
                // below needs the current date to be strictly later.
                c.add(Calendar.DATE, diasPermanencia);  // numero de dias
                novaData = sdf.format(c.getTime());

                try {
                    Date dataatual = DateUtils.retornaDataAtualBD();
                    c.setTime(sdf.parse(novaData));
                    Date dataLimite = c.getTime();
                    if (dataatual.compareTo(dataLimite) > 0) {
                        FileUtils.apagarDiretorioRecursivamente(new File(diretorio, filhos[i]));
                    }
                } catch (Exception e) {
                    // The first failure ends the loop and the method.
                    return false;
                }

            }

        }

        return true;

    }

    /**
     * Chooses the rows (document id, then budget id, otherwise the row passed in when Constatacao
     * is 1, else a file name query). It stamps EXIF into the first row's file, reads the whole
     * file and returns it Base64-encoded with the DEFAULT flags, which break lines every 76
     * characters.
     */
    public String compactaFotoBase64(Fotos foto) throws IOException {
        ArrayList<Fotos> lstPartes = new ArrayList<Fotos>();
        FotosBusiness bllParte = new FotosBusiness(context);
        if (documentosPorSolicitacaoId != 0) {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId, "FotoTipoID");
        } else if (OrcamentacaoId != 0) {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("OrcamentacaoId=" + OrcamentacaoId, "FotoTipoID");
        } else {
            try {

                if (Constatacao == 1) {
                    lstPartes.add(foto);

                } else {
                    lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
                }

            } catch (Exception ex) {
                // If building the list throws, the file name query is tried again and the error is
                // logged; an exception from this retry propagates.
                lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
                new LogsBusiness(context).gravaErro("Erro na compactação da foto (Código 1): " + getfileName().trim() + " - " + ex.getMessage());
            }
        }
        // Only the first row returned is encoded, and an empty list throws
        // IndexOutOfBoundsException to the caller.
        String pathFoto = lstPartes.get(0).getPathFoto();
        // Runs before the read so the Base64 carries the tags; a NumberFormatException from
        // unparsable coordinates aborts the encoding.
        setMetaData(pathFoto);
        RandomAccessFile arquivo;
        byte[] fileBytes;
        arquivo = new RandomAccessFile(pathFoto, "r");
        // The buffer is sized from the file length at this moment and filled with one read call.
        fileBytes = new byte[(int) arquivo.length()];
        arquivo.read(fileBytes);
        arquivo.close();
        String base64String = Base64.encodeToString(fileBytes, Base64.DEFAULT);

        // Uses the field pathFoto, not the local path just encoded, so the file deleted is
        // whatever the field points to.
        File splitfile = new File(this.pathFoto);
        if (splitfile.exists()) {

            splitfile.delete();
        }
        return base64String;
    }

    /**
     * Follows the same steps as compactaFotoBase64: row choice, EXIF stamping, full read, Base64
     * with DEFAULT flags and deletion of the file named by the field.
     */
    public String compactaFotoBase64Novo(Fotos foto) throws IOException {
        ArrayList<Fotos> lstPartes = new ArrayList<Fotos>();
        FotosBusiness bllParte = new FotosBusiness(context);
        if (documentosPorSolicitacaoId != 0) {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId, "FotoTipoID");
        } else if (OrcamentacaoId != 0) {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("OrcamentacaoId=" + OrcamentacaoId, "FotoTipoID");
        } else {
            try {

                if (Constatacao == 1) {
                    lstPartes.add(foto);

                } else {
                    lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
                }

            } catch (Exception ex) {
                lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
                new LogsBusiness(context).gravaErro("Erro na compactação da foto (Código 1): " + getfileName().trim() + " - " + ex.getMessage());
            }
        }
        String pathFoto = lstPartes.get(0).getPathFoto();
        setMetaData(pathFoto);
        RandomAccessFile arquivo;
        byte[] fileBytes;
        arquivo = new RandomAccessFile(pathFoto, "r");
        fileBytes = new byte[(int) arquivo.length()];
        arquivo.read(fileBytes);
        arquivo.close();
        String base64String = Base64.encodeToString(fileBytes, Base64.DEFAULT);

        File splitfile = new File(this.pathFoto);
        if (splitfile.exists()) {

            splitfile.delete();
        }
        return base64String;
    }

    /**
     * Stamps the file at photoPath in place with the request name and coordinates before it is
     * read for Base64, so the encoded bytes carry them. The GPS part runs only when both lat and
     * lon are longer than one character. A non-numeric lat or lon makes parseDouble throw
     * NumberFormatException, which is not caught here and reaches the caller. The location
     * adapter and its cursor are closed on every path.
     */
    private void setMetaData(String photoPath) {
        // Opened before the try so the finally block can always close it.
        LocationDbAdapter localizacoes = new LocationDbAdapter(context);
        localizacoes.open();
        Cursor cursor = null;
        try {
            cursor = localizacoes.getCoordenadas();
            ExifInterface ei = new ExifInterface(photoPath);

            if (this.lat.length() > 1 && this.lon.length() > 1) {
                cursor.moveToFirst();

                // A custom tag carrying the whole file name, not just the request number.
                ei.setAttribute("NrSolicitacao", fileName);
                // The raw decimal strings go in first; sucesso then rewrites these two tags in
                // degree/minute/second rational form.
                ei.setAttribute("GPSLatitude", String.valueOf(this.lat));
                ei.setAttribute("GPSLongitude", String.valueOf(this.lon));
                // Zero counts as south here, and below a zero longitude counts as west.
                if (Double.parseDouble(this.lat) > 0) {
                    ei.setAttribute("GPSLatitudeRef", "N");
                } else {
                    ei.setAttribute("GPSLatitudeRef", "S");
                }

                if (Double.parseDouble(this.lon) > 0) {
                    ei.setAttribute("GPSLongitudeRef", "E");
                } else {
                    ei.setAttribute("GPSLongitudeRef", "W");
                }

                ei.saveAttributes();
            }


            ei.saveAttributes();

            // Reopens the file and rewrites the GPS values in the format EXIF expects; it runs
            // only when both saves succeeded.
            sucesso(photoPath);

        } catch (IOException e) {
            // IOExceptions from reading or saving EXIF are only logged, so the caller then reads
            // the file without new tags.
            Log.e("PictureActivity", e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            localizacoes.close();
        }
    }

    /**
     * Rewrites GPS latitude, longitude and their Ref tags in the "deg/1,min/1,sec/1" rational
     * form, under the same length guard as setMetaData. An IOException is printed and otherwise
     * ignored.
     */
    private void sucesso(String path) {
        double latitude = 0;
        double longitude = 0;
        ExifInterface ei;
        String[] last;
        String[] part;
        String latFormat;
        String lonFormat;

        LocationDbAdapter localizacoes = new LocationDbAdapter(context);
        localizacoes.open();
        Cursor cursor = null;
        try {
            File out = new File(path);
            cursor = localizacoes.getCoordenadas();

            cursor.moveToFirst();

            // Both strings must be longer than one character; a default "0" skips the rewrite and
            // leaves the file untouched.
            if (lat.length() > 1 && lon.length() > 1) {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lon);
                ei = null;
                try {
                    ei = new ExifInterface(out.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // grava as coordenadas no formato graus/minutos/segundos
                latFormat = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
                // Location.convert with FORMAT_SECONDS yields "D:M:S.fraction", with a comma in a
                // locale such as pt-BR. For example, 23.5505 gives "23:33:1.8" or "23:33:1,8". The
                // fraction of the seconds is cut off either way, so EXIF gets
                // "23/1,33/1,1/1". The absolute value is used because the hemisphere goes only in
                // the Ref tag.
                part = latFormat.split(":");
                last = (part[2].split("[.,]"));
                // last is empty only when part[2] holds nothing but separators, in which case
                // part[2] is used as it stands.
                String seg = last.length == 0 ? part[2] : last[0];
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, part[0] + "/1," + part[1] + "/1," + seg + "/1");
                // Latitude 0.0 is tagged S, matching setMetaData.
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, (latitude > 0.0) ? "N" : "S");

                // For -46.6333 the absolute value gives "46:37:59.88": 0.6333 * 60 = 37.998
                // minutes and 0.998 * 60 = 59.88 seconds. The tag becomes "46/1,37/1,59/1" with
                // Ref W.
                lonFormat = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
                part = lonFormat.split(":");
                last = (part[2].split("[.,]"));
                seg = last.length == 0 ? part[2] : last[0];
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, part[0] + "/1," + part[1] + "/1," + seg + "/1");
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, (longitude > 0.0) ? "E" : "W");

                ei.saveAttributes();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            localizacoes.close();
        }
    }

    /**
     * Builds a readable dump with one "tag : value" line per listed tag; a tag that is absent
     * prints as "null". If the file can't be opened, only the header line is returned.
     */
    private String ShowExif(String file) {
        ExifInterface exif = null;
        String myAttribute = "Exif information ---\n";
        try {
            exif = new ExifInterface(file);
            myAttribute += getTagString(ExifInterface.TAG_DATETIME, exif);
            myAttribute += getTagString(ExifInterface.TAG_FLASH, exif);
            myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE, exif);
            myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE_REF, exif);
            myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE, exif);
            myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE_REF, exif);
            myAttribute += getTagString(ExifInterface.TAG_IMAGE_LENGTH, exif);
            myAttribute += getTagString(ExifInterface.TAG_IMAGE_WIDTH, exif);
            myAttribute += getTagString(ExifInterface.TAG_MAKE, exif);
            myAttribute += getTagString(ExifInterface.TAG_MODEL, exif);
            myAttribute += getTagString(ExifInterface.TAG_ORIENTATION, exif);
            myAttribute += getTagString(ExifInterface.TAG_WHITE_BALANCE, exif);
            myAttribute += getTagString("NrSolicitacao", exif);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return myAttribute;
    }

    private String getTagString(String tag, ExifInterface exif) {
        return (tag + " : " + exif.getAttribute(tag) + "\n");
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal: "a'b" becomes
     * "a''b". LIKE wildcards % and _ are left as they are, and a null input gives null, which
     * concatenates as "null".
     */
    private static String escaparLiteral(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Closes a possibly null stream and prints, rather than throws, an IOException, so it can be
     * used in finally blocks.
     */
    private static void fechar(Closeable recurso) {
        if (recurso != null) {
            try {
                recurso.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns decimal degrees into truncated rational parts: 23.5505 gives 23, then 0.5505 * 60 =
     * 33.03 gives 33, then 0.03 * 60 = 1.8 gives 1, so "23/1,33/1,1/1".
     */
    private String decimalToDMS(double coord) {
        String sOut = String.valueOf((int) coord) + "/1,";
        coord = (coord % 1) * 60;
        sOut = sOut + String.valueOf((int) coord) + "/1,";
        coord = (coord % 1) * 60;
        sOut = sOut + String.valueOf((int) coord) + "/1";
        return sOut;

    }

    /**
     * Builds a type "F" entry for the collection with status COLETA_AGUARDANDO, zero attempts, the
     * current time and the inspector id from preferences.
     */
    private void IncluirFilaTransmissao() {
        ColetaTransmissaoBusiness spStatus = new ColetaTransmissaoBusiness(context);
        PreferenceHelper preferencia = new PreferenceHelper(context);
        // The cast to Integer assumes the preference holds an Integer.
        int vistoriadorId = (Integer) preferencia.getPref("VISTORIADOR_ID");
        ColetaTransmissao coletaTransmissao = new ColetaTransmissao();

        coletaTransmissao.setColetaID(ColetaID);
        coletaTransmissao.setData(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
        coletaTransmissao.setStatus(Status.COLETA_AGUARDANDO);
        coletaTransmissao.setTipoTransmissao("F");
        coletaTransmissao.setTentativas(0);
        coletaTransmissao.setVistoriadorID(vistoriadorId);
        // When no type 'L' entry exists, the new 'F' entry is inserted. Otherwise the found 'L'
        // entry is passed to Update with a selection on type 'F', and the newly built entry is not
        // stored.
        ColetaTransmissao temLaudo = (ColetaTransmissao) spStatus.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");

        if (temLaudo == null) {
            spStatus.Insert(coletaTransmissao);
        } else {
            spStatus.Update(temLaudo, "ColetaID=" + ColetaID + " AND TipoTransmissao='F' ");
        }
    }


    /**
     * Scales "<pathFoto><fileName>.jpg" to FOTO_WIDTH by FOTO_HEIGHT, overwrites it at
     * FOTO_COMPRESS quality, replaces the photo's rows with one part-0 row pointing at that file,
     * and queues transmission when the type is positive. Any failure is logged through
     * LogsBusiness, not thrown.
     */
    public void apenasArmazenaFotoSemEplit() {

        try {
            File splitfile = new File(pathFoto + getfileName() + ".jpg");
            FileInputStream fis = new FileInputStream(splitfile);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            int newWidth = FileUtils.FOTO_WIDTH;
            int newHeight = FileUtils.FOTO_HEIGHT;

            float scaleWidth = ((float) newWidth) / bw;
            float scaleHeight = ((float) newHeight) / bh;

            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bw, bh, matrix, true);

            // Frees the source bitmap's pixels right after scaling, but only when the device name
            // matches one specific model.
            if (StringUtils.comparaString(DeviceUtils.getDeviceName(), "Motorola XT890")) {
                bitmap.recycle();
            }

            String caminhoArquivo = pathFoto + getfileName() + ".jpg";
            splitfile = new File(caminhoArquivo);
            // Truncates the file it was read from; the decoded bitmap is already in memory.
            FileOutputStream fout = new FileOutputStream(splitfile);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, FileUtils.FOTO_COMPRESS, fout);
            fout.flush();
            fout.close();
            FotosBusiness bllFotos = new FotosBusiness(context);
            if (documentosPorSolicitacaoId != 0) {
                bllFotos.Delete("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId);
            } else if (OrcamentacaoId != 0) {
                bllFotos.Delete("OrcamentacaoId=" + OrcamentacaoId);
            } else {
                bllFotos.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);
            }
            // Computed after the old rows are deleted, so a file name with no underscore throws
            // here with the old rows already gone.
            int end = getfileName().indexOf("_");
            FotosBusiness bllParte = new FotosBusiness(context);
            Fotos parte = new Fotos();
            parte.setColetaID(ColetaID);
            parte.setNrSolicitacao(getfileName().substring(0, end));
            parte.setPathFoto(pathFoto + getfileName() + ".jpg");
            parte.setFotoTipoID(String.valueOf(getFotoTipoID()));
            parte.setTransmitida(Status.PendenteTransmissao);
            parte.setDataCapturaFoto(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
            parte.setParte(0);
            parte.setLatInicio(lat);
            parte.setLongInicio(lon);
            parte.setConstatacao(this.Constatacao);
            parte.setOrcamentacaoSinistroPorSolicitacaoId(this.OrcamentacaoSinistroPorSolicitacaoId);
            parte.setOrigemLocalizacao(this.OrigemLocalizacao);
            parte.setDocumentosPorSolicitacaoId(this.documentosPorSolicitacaoId);
            parte.setOrcamentacaoId(this.OrcamentacaoId);
            parte.setPecaId(this.PecaId);
            parte.setAvariaId(this.AvariaId);
            // A single row with part 0 points at the whole file, unlike salvarFotoRedimensionada,
            // which writes one row per split part.
            bllParte.Insert(parte);
            if (getFotoTipoID() > 0) {
                IncluirFilaTransmissao();
            }
        } catch (Exception ex) {
            new LogsBusiness(context).gravaErro("Erro ao gravar foto: " + getfileName().trim() + " - " + ex.getMessage());
        }
    }

    /**
     * Keeps the original size (identity matrix) and re-encodes the image at FOTO_COMPRESS, both to
     * the file and to memory. The Base64 of the in-memory copy is stored on the row, and
     * transmission is queued whatever the type.
     */
    public void apenasArmazenaFotoSemEplitFotoLocal() {
        try {
            File splitfile = new File(pathFoto + getfileName() + ".jpg");
            FileInputStream fis = new FileInputStream(splitfile);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, new Matrix(), true);
            if (StringUtils.comparaString(DeviceUtils.getDeviceName(), "Motorola XT890")) {
                bitmap.recycle();
            }
            String caminhoArquivo = pathFoto + getfileName() + ".jpg";
            splitfile = new File(caminhoArquivo);
            FileOutputStream fout = new FileOutputStream(splitfile);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, FileUtils.FOTO_COMPRESS, fout);
            // A second, separate compression fills the Base64 column, so the row carries the image
            // data along with the file path.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, FileUtils.FOTO_COMPRESS, out);
            byte[] images = out.toByteArray();
            String base64 = Base64.encodeToString(images, Base64.DEFAULT);
            fout.flush();
            fout.close();
            FotosBusiness bllFotos = new FotosBusiness(context);
            if (documentosPorSolicitacaoId != 0) {
                bllFotos.Delete("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId);
            } else if (OrcamentacaoId != 0) {
                bllFotos.Delete("OrcamentacaoId=" + OrcamentacaoId);
            } else {
                bllFotos.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);
            }
            int end = getfileName().indexOf("_");
            FotosBusiness bllParte = new FotosBusiness(context);
            Fotos parte = new Fotos();
            parte.setColetaID(ColetaID);
            parte.setNrSolicitacao(getfileName().substring(0, end));
            parte.setPathFoto(pathFoto + getfileName() + ".jpg");
            parte.setFotoTipoID(String.valueOf(getFotoTipoID()));
            parte.setTransmitida(Status.PendenteTransmissao);
            parte.setDataCapturaFoto(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
            parte.setParte(0);
            parte.setLatInicio(lat);
            parte.setLongInicio(lon);
            parte.setConstatacao(this.Constatacao);
            parte.setOrcamentacaoSinistroPorSolicitacaoId(this.OrcamentacaoSinistroPorSolicitacaoId);
            parte.setOrigemLocalizacao(this.OrigemLocalizacao);
            parte.setDocumentosPorSolicitacaoId(this.documentosPorSolicitacaoId);
            parte.setOrcamentacaoId(this.OrcamentacaoId);
            parte.setPecaId(this.PecaId);
            parte.setAvariaId(this.AvariaId);
            parte.setBase64(base64);
            bllParte.Insert(parte);
            // Unlike the other save methods, this one has no FotoTipoID check, so even type 0
            // queues a transmission.
            IncluirFilaTransmissao();
        } catch (Exception ex) {
            new LogsBusiness(context).gravaErro("Erro ao gravar foto: " + getfileName().trim() + " - " + ex.getMessage());
        }
    }

    /**
     * Copies the gallery image behind uri to "<pathFoto><fileName>.jpg" as it is. Only if the copy
     * succeeds are the rows replaced with one row holding the path and a Base64 of a re-encoding
     * at FOTO_COMPRESS. A failed copy only logs a warning.
     */
    public void apenasArmazenaFotoGaleria(Uri uri) {
        try {
            File splitfile = new File(pathFoto + getfileName() + ".jpg");
            // Yields "Not found" when the media store has no file path, which makes the copy below
            // fail and return false.
            String filePath = getPath(context, uri);
            boolean foiCopia = copyAndRenameFile(filePath, splitfile.toString());
            if (foiCopia) {
                FotosBusiness bllFotos = new FotosBusiness(context);
                if (documentosPorSolicitacaoId != 0) {
                    bllFotos.Delete("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId);
                } else if (OrcamentacaoId != 0) {
                    bllFotos.Delete("OrcamentacaoId=" + OrcamentacaoId);
                } else {
                    bllFotos.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);
                }
                // Decodes the copy only to build the Base64, so the file keeps the gallery bytes
                // while the column holds a re-encoded version; an undecodable file throws here
                // after the old rows were deleted.
                Bitmap resizedBitmap = BitmapFactory.decodeFile(splitfile.toString());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, FileUtils.FOTO_COMPRESS, out);
                byte[] images = out.toByteArray();
                String base64 = Base64.encodeToString(images, Base64.DEFAULT);
                int end = getfileName().indexOf("_");
                FotosBusiness bllParte = new FotosBusiness(context);
                Fotos parte = new Fotos();
                parte.setColetaID(ColetaID);
                parte.setNrSolicitacao(getfileName().substring(0, end));
                parte.setPathFoto(pathFoto + getfileName() + ".jpg");
                parte.setFotoTipoID(String.valueOf(getFotoTipoID()));
                parte.setTransmitida(Status.PendenteTransmissao);
                parte.setDataCapturaFoto(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
                parte.setParte(0);
                parte.setLatInicio(lat);
                parte.setLongInicio(lon);
                parte.setConstatacao(this.Constatacao);
                parte.setOrcamentacaoSinistroPorSolicitacaoId(this.OrcamentacaoSinistroPorSolicitacaoId);
                parte.setOrigemLocalizacao(this.OrigemLocalizacao);
                parte.setDocumentosPorSolicitacaoId(this.documentosPorSolicitacaoId);
                parte.setOrcamentacaoId(this.OrcamentacaoId);
                // PecaId and AvariaId are not set on gallery rows.
                parte.setBase64(base64);
                bllParte.Insert(parte);
                if (getFotoTipoID() > 0) {
                    IncluirFilaTransmissao();
                }
            } else {
                Log.w(TAG, "Erro ao gravar item de galeria.");
            }
        } catch (Exception ex) {
            new LogsBusiness(context).gravaErro("Erro ao gravar foto: " + getfileName().trim() + " - " + ex.getMessage());
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. Returns "Not
     * found" when the query gives no cursor, no row or a null value; a cursor without that column
     * throws IllegalArgumentException.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        String[] wholeID = {MediaStore.Images.Media.DATA};
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, wholeID, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(wholeID[0]);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return (path == null ? "Not found" : path);
    }

    /**
     * Copies bytes in 1024-byte chunks and returns false on any exception, including a missing
     * source, in which case the destination may be left partly written.
     */
    public static boolean copyAndRenameFile(String sourceFileName, String destinationFileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFileName);
            out = new FileOutputStream(destinationFileName);

            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so the
            // > 0 test stops only at the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // Explicit closes on success; the finally block closes again, which does nothing for
            // these streams.
            in.close();
            out.close();
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            fechar(in);
            fechar(out);
        }
    }

    /**
     * Replaces the signature row matched by file name, inserts one row with path pathFoto +
     * fileName (no ".jpg"), then inserts or updates the collection's ColetaAssinatura with that
     * path. Returns the insert id, or 0 when anything throws before the insert finishes.
     */
    public long armazarAssinatura(String pathFoto, String NrSolicitacao, String base64) {
        long insertid = 0;
        try {
            // apaga assinatura anterior
            FotosBusiness bllFotos = new FotosBusiness(context);
            bllFotos.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);

            FotosBusiness bllParte = new FotosBusiness(context);
            Fotos parte = new Fotos();
            parte.setColetaID(ColetaID);
            parte.setNrSolicitacao(NrSolicitacao);
            parte.setPathFoto(pathFoto + getfileName());
            parte.setFotoTipoID(String.valueOf(getFotoTipoID()));
            // A type of 0 or below marks the row TransmitidaOk and, below, queues nothing; a
            // positive type leaves it pending and queues it.
            parte.setTransmitida(getFotoTipoID() > 0 ? Status.PendenteTransmissao : Status.TransmitidaOk);
            parte.setDataCapturaFoto(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
            parte.setParte(0);
            parte.setLatInicio(lat);
            parte.setLongInicio(lon);
            parte.setConstatacao(this.Constatacao);
            parte.setOrcamentacaoSinistroPorSolicitacaoId(this.OrcamentacaoSinistroPorSolicitacaoId);

            insertid = bllParte.Insert(parte);


            if (getFotoTipoID() > 0) {
                IncluirFilaTransmissao();
            }

            ColetaAssinaturaBusiness bllColetaAssinatura = new ColetaAssinaturaBusiness(context);
            // One ColetaAssinatura per collection: a missing record is inserted, an existing one
            // only gets its path changed.
            ColetaAssinatura coletaAssinatura = (ColetaAssinatura) bllColetaAssinatura.GetById("ColetaId=" + ColetaID);
            if (coletaAssinatura == null) {
                coletaAssinatura = new ColetaAssinatura();
                coletaAssinatura.setPathAssinatura(parte.getPathFoto());
                coletaAssinatura.setColetaId(ColetaID);
                bllColetaAssinatura.Insert(coletaAssinatura);
            } else {
                coletaAssinatura.setPathAssinatura(parte.getPathFoto());
                bllColetaAssinatura.Update(coletaAssinatura, "ColetaId=" + ColetaID);
            }

        } catch (Exception ex) {
            // Only the file name is logged, not the exception message.
            new LogsBusiness(context).gravaErro("Erro ao gravar assinatura: " + getfileName().trim());
        }
        return insertid;
    }

    /** The signature saved under pathFoto, recorded as armazarAssinatura does, outside a booking. */
    public void apenasArmazenaAssinatura(String pathFoto) {
        armazarAssinatura(pathFoto, "", "");
    }

    /**
     * Does what apenasArmazenaFotoSemEplit does, but with the FULL width, height and compression
     * constants, and also stores a Base64 of the encoded image on the row.
     */
    public void apenasArmazenaFotoSemEplitQualidadeFull() {

        try {
            File splitfile = new File(pathFoto + getfileName() + ".jpg");
            FileInputStream fis = new FileInputStream(splitfile);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            // The FULL constants set the target size, stretched per axis like the other resizes.
            int newWidth = FileUtils.FOTO_WIDTH_FULL;
            int newHeight = FileUtils.FOTO_HEIGHT_FULL;

            float scaleWidth = ((float) newWidth) / bw;
            float scaleHeight = ((float) newHeight) / bh;

            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bw, bh, matrix, true);

            if (StringUtils.comparaString(DeviceUtils.getDeviceName(), "Motorola XT890")) {
                bitmap.recycle();
            }

            String caminhoArquivo = pathFoto + getfileName() + ".jpg";
            splitfile = new File(caminhoArquivo);
            FileOutputStream fout = new FileOutputStream(splitfile);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, FileUtils.FOTO_COMPRESS_FULL, fout);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A second compression into memory, with the same quality, produces the Base64 stored
            // on the row.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, FileUtils.FOTO_COMPRESS_FULL, out);
            byte[] images = out.toByteArray();
            String base64 = Base64.encodeToString(images, Base64.DEFAULT);
            fout.flush();
            fout.close();
            FotosBusiness bllFotos = new FotosBusiness(context);
            if (documentosPorSolicitacaoId != 0) {
                bllFotos.Delete("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId);
            } else if (OrcamentacaoId != 0) {
                bllFotos.Delete("OrcamentacaoId=" + OrcamentacaoId);
            } else {
                bllFotos.Delete("PATHFOTO LIKE '%" + escaparLiteral(getfileName().trim()) + "%' AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao);
            }
            int end = getfileName().indexOf("_");
            FotosBusiness bllParte = new FotosBusiness(context);
            Fotos parte = new Fotos();
            parte.setColetaID(ColetaID);
            parte.setNrSolicitacao(getfileName().substring(0, end));
            parte.setPathFoto(pathFoto + getfileName() + ".jpg");
            parte.setFotoTipoID(String.valueOf(getFotoTipoID()));
            parte.setTransmitida(Status.PendenteTransmissao);
            parte.setDataCapturaFoto(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
            parte.setParte(0);
            parte.setLatInicio(lat);
            parte.setLongInicio(lon);
            parte.setConstatacao(this.Constatacao);
            parte.setOrcamentacaoSinistroPorSolicitacaoId(this.OrcamentacaoSinistroPorSolicitacaoId);
            // PecaId and AvariaId are not set on these rows.
            parte.setDocumentosPorSolicitacaoId(this.documentosPorSolicitacaoId);
            parte.setOrcamentacaoId(this.OrcamentacaoId);
            parte.setBase64(base64);
            bllParte.Insert(parte);
            if (getFotoTipoID() > 0) {
                IncluirFilaTransmissao();
            }
        } catch (Exception ex) {
            new LogsBusiness(context).gravaErro("Erro ao gravar foto: " + getfileName().trim() + " - " + ex.getMessage());
        }


    }

    /**
     * Decodes the first matching row's file directly, without merging parts, and returns a copy of
     * the bitmap without scaling. An empty list throws inside the try, so the method returns null
     * with fotoExiste false.
     */
    public BitmapDrawable exibiFotoSemMergeFull() {
        Bitmap resizedbitmap1 = null;
        BitmapDrawable pic = null;
        try {
            FotosBusiness bllParte = new FotosBusiness(context);
            ArrayList<Fotos> lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
            if (lstPartes.size() > 0) {
                fotoExiste = true;
            } else {
                fotoExiste = false;
            }
            // Overwrites pathFoto with that row's full path, so later path-building calls on this
            // instance no longer start from the directory.
            pathFoto = lstPartes.get(0).getPathFoto();
            FileInputStream fis = new FileInputStream(pathFoto);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            resizedbitmap1 = Bitmap.createBitmap(bitmap);
            pic = new BitmapDrawable(resizedbitmap1);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return pic;
    }

    /**
     * Same lookup as exibiFotoSemMergeFull, but copies through createBitmap with an identity
     * matrix.
     */
    public BitmapDrawable exibiFotoSemMerge() {
        Bitmap resizedbitmap1 = null;
        BitmapDrawable pic = null;
        try {
            FotosBusiness bllParte = new FotosBusiness(context);
            ArrayList<Fotos> lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
            if (lstPartes.size() > 0) {
                fotoExiste = true;
            } else {
                fotoExiste = false;
            }
            pathFoto = lstPartes.get(0).getPathFoto();
            FileInputStream fis = new FileInputStream(pathFoto);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            resizedbitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
                    bw, bh, new Matrix(), true);

            pic = new BitmapDrawable(resizedbitmap1);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return pic;
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds reads only the size, then the image
     * is decoded at the sample size from calculateInSampleSize. The fallback selection uses
     * ColetaID rather than the file name, and an empty result throws IndexOutOfBoundsException to
     * the caller.
     */
    public Bitmap decodeSampledBitmapFromFile(int reqWidth, int reqHeight) {
        FotosBusiness bllParte = new FotosBusiness(context);
        ArrayList<Fotos> lstPartes;
        if (documentosPorSolicitacaoId != 0) {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("DocumentosPorSolicitacaoId=" + documentosPorSolicitacaoId, "FotoTipoID");
        } else if (OrcamentacaoId != 0) {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("OrcamentacaoId=" + OrcamentacaoId, "FotoTipoID");
        } else {
            lstPartes = (ArrayList<Fotos>) bllParte.GetList("ColetaID=" + ColetaID + "  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
        }

        if (lstPartes.size() > 0) {
            fotoExiste = true;
        } else {
            fotoExiste = false;
        }
        pathFoto = lstPartes.get(0).getPathFoto();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathFoto, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathFoto, options);
    }

    /**
     * Decodes a Base64 image at full size; input that does not decode leaves the bitmap null, the
     * exception is discarded and null is returned.
     */
    public BitmapDrawable exibiFotoSemMergeBase64(String base64String) {
        BitmapDrawable pic = null;
        try {
            byte[] decodedString = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            Bitmap resizedbitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
                    bw, bh, new Matrix(), true);
            pic = new BitmapDrawable(resizedbitmap1);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return pic;
    }

    /**
     * Same two-pass sampling as decodeSampledBitmapFromFile, applied to decoded bytes; a null
     * string throws to the caller.
     */
    public Bitmap decodeSampledBitmapFromFileBase64(int reqWidth, int reqHeight, String base64) {
        byte[] decodedString = Base64.decode(base64.getBytes(), Base64.DEFAULT);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
    }

    /**
     * Returns null when the file does not exist; otherwise a sampled decode close to the requested
     * size.
     */
    public static Bitmap thumbnail(String pathFoto, int reqWidth, int reqHeight) {

        File splitfile = new File(pathFoto);
        if (splitfile.exists()) {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(pathFoto, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(pathFoto, options);

        } else {
            return null;
        }

    }

    /**
     * Returns null for null or empty input instead of decoding.
     */
    public static Bitmap thumbnailBase64(String base64, int reqWidth, int reqHeight) {

        if (base64 != null && base64.length() > 0) {
            byte[] decodedString = Base64.decode(base64.getBytes(), Base64.DEFAULT);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        } else {
            return null;
        }
    }

    /**
     * Measures the file with decodeFile, then decodes the stream opened before measuring, in
     * RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    public Bitmap decodeSampledBitmapFromResource(int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        FotosBusiness bllParte = new FotosBusiness(context);
        ArrayList<Fotos> lstPartes = (ArrayList<Fotos>) bllParte.GetList("PATHFOTO LIKE '%" + escaparLiteral(fileName) + "%'  AND FotoTipoID='" + getFotoTipoID() + "' and Constatacao=" + Constatacao, "FotoTipoID");
        if (lstPartes.size() > 0) {
            fotoExiste = true;
        } else {
            fotoExiste = false;
        }

        pathFoto = lstPartes.get(0).getPathFoto();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(pathFoto);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.decodeFile(pathFoto, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        // Set only for the final decode; the bounds pass above ignores pixel format.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
        fechar(fileInputStream);
        return bitmap;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, so neither side drops far below
     * its requested size. For 4000 x 3000 into 1000 x 500, the ratios are 4 and 6, so 4 is chosen,
     * giving about 1000 x 750. The decoder rounds any other value down to a power of two, so 5
     * acts as 4.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images that already fit keep factor 1; a failed bounds decode leaves outWidth and
        // outHeight at -1, which also gives 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * Finds the photo types for the request and, if any exist and location is available, starts
     * the "EDITOR" activity with request code 1100. When location is unavailable, the settings
     * message is shown instead. With isBluetooth true or VerificaAllanexSinistro true, nothing is
     * launched.
     */
    public static void capturarFoto(Context context, int ColetaID, int SolicitacaoID, int ClienteID, String NrSolicitacao, int FotoTipoID, int DocumentoId, boolean isBluetooth,boolean fotoGaleria) {

        try {
            Biblio biblio = new Biblio(context);

            ClienteFotoTipoBusiness bllolocal = new ClienteFotoTipoBusiness(context);
            DocumentosPorSolicitacaoBusiness bllDocumentos = new DocumentosPorSolicitacaoBusiness(context);
            ArrayList<Fotos> lstlocal;
            // The list source depends on the client: the laudo list from the documents business,
            // or the client photo type list.
            if (biblio.VerificaAllanexSinistro(ClienteID)) {
                lstlocal = (ArrayList<Fotos>) bllDocumentos.GetListLaudo("FotoTipoId = " + FotoTipoID, "FotoTipoId", ColetaID, NrSolicitacao, 1);
            } else {
                lstlocal = (ArrayList<Fotos>) bllolocal.GetListLaudo("", ColetaID, SolicitacaoID, "", DocumentoId, String.valueOf(ClienteID));
            }


            if (!lstlocal.isEmpty()) {

                Fotos vTempClienteFotoTipo = lstlocal.get(0);

                GPSTracker gps = new GPSTracker(context);
                if (!gps.canGetLocation()) {
                    gps.mostrarMensagemConfiguracao();
                } else if (!isBluetooth && !biblio.VerificaAllanexSinistro(ClienteID)) {
                    Constants.execOnPause = false;
                    Intent window = new Intent("EDITOR");
                    Bundle params = new Bundle();
                    // The editor receives "<NrSolicitacao>_<FotoTipoID>" as its id, e.g.
                    // "12345_7", which matches the fileName format the constructors split on.
                    params.putString("Id", NrSolicitacao + "_" + FotoTipoID);
                    params.putInt("position", FotoTipoID);
                    params.putString("DescricaoFoto", "_01");
                    params.putInt("ColetaID", ColetaID);
                    params.putBoolean("Frustrada", false);
                    params.putBoolean("trocaFoto", false);
                    params.putInt("AllanexSinistro", vTempClienteFotoTipo.getAllanexSinistro());
                    params.putString("DescricaoSinistro", vTempClienteFotoTipo.getDescricao());
                    params.putString("OrigemLocalizacao", gps.OrigemLocalizacao);
                    params.putString("NrSolicitacao", NrSolicitacao);
                    params.putBoolean("fotoGaleria", fotoGaleria);

                    // Full quality is requested only when the first type's AltaQualidade is
                    // exactly 1.
                    params.putBoolean("QualidadeFull", vTempClienteFotoTipo.getAltaQualidade() == 1);

                    window.putExtras(params);
                    ((Activity) context).startActivityForResult(window, 1100);

                }

            }


        } catch (Exception ex) {

            Log.d("Error: ", ex.getMessage());
        }

    }


    /**
     * Launches the "EDITOR" activity for a damage photo with request code 1300. The position is
     * the decimal text of PecaID, then "000", then AvariaID, parsed as an int: part 12 with damage
     * 5 gives "120005", which is 120005.
     */
    public void capturePhotoAvaria(String NrSolicitacao, Integer ColetaID, ColetaAvaria avaria) {
        try {
            String concatPecaIdAndAvariaId = avaria.getPecaID() + "000" + avaria.getAvariaID();

            // Text beyond the int range, such as part 3000000 with damage 1 ("30000000001"),
            // throws NumberFormatException, which is caught below, and nothing is launched.
            int position = Integer.parseInt(concatPecaIdAndAvariaId);


            Intent window = new Intent("EDITOR");
            Bundle params = new Bundle();
            params.putString("Id", NrSolicitacao + "_" + "IA_" + avaria.getPecaID() + "_" + avaria.getAvariaID());
            params.putInt("position", position);
            // Prefixes the position with "_0", so position 120005 gives "_0120005".
            params.putString("DescricaoFoto", "_0" + position);
            params.putInt("ColetaID", ColetaID);
            params.putBoolean("Frustrada", false);
            params.putBoolean("trocaFoto", false);
            params.putString("TipoFoto", "Avaria");
            params.putString("NrSolicitacao", NrSolicitacao);


            params.putInt(("PecaID"), avaria.getPecaID());
            params.putInt(("AvariaID"), avaria.getAvariaID());


            // Relies on the context field being an Activity; any other context throws
            // ClassCastException, which the catch logs.
            window.putExtras(params);
            ((Activity) context).startActivityForResult(window, 1300);
        } catch (Exception ex) {
            Log.e(DadosAvariaActivity.class.getSimpleName(), ex.getMessage());
        }

    }


}
