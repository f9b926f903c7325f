/*
 * Holds the SQL text that builds the app's local SQLite schema, one CREATE TABLE statement per
 * static string field; nothing here runs them. No statement declares a foreign key, so tables are
 * tied only by matching column names, chiefly ColetaID/ColetaId and NrSolicitacao, and can be
 * created in any order. Each statement is a plain CREATE TABLE without IF NOT EXISTS, so running
 * one twice on the same database fails because the table already exists. The fields are public and
 * not final, so any caller can read or replace a script before it runs.
 */
package br.com.allanex.smartapp.dataaccess;

/**
 * Column types follow SQLite affinity, not their declared sizes: a type containing INT stores
 * integers, CHAR, TEXT or CLOB stores text, FLOA stores reals, and types such as numeric, bit,
 * datetime or time get NUMERIC. Lengths such as VarChar(20) or numeric(10, 2) are never enforced,
 * and leading spaces or tabs inside a script are ignored.
 */
public class ScriptsTables {
    /**
     * ColetaID is an INTEGER PRIMARY KEY, so it aliases the rowid. AUTOINCREMENT keeps ids from
     * being reused after deletes. ColetaIDAllanex is a separate number with no constraint on it.
     * NaturezaSinistroId becomes 0, not NULL, when an insert leaves it out.
     */
    public static String script_db_tblColeta = " Create Table tblColeta(  ColetaID		INTEGER PRIMARY KEY AUTOINCREMENT,  ClienteID		Int				Not Null,  ProdutoID		Int				Not Null,  SituacaoID		Int				Not Null,  FinalidadeID	Int				Not Null,  ColetaOrigemID	Varchar(20)			Null,  EmpresaID		Int				Not Null,  PostoID			Int				Not Null,  VistoriadorID	Int				Not Null,  NrColeta		Varchar(20)		Null,  DataCadastro	varchar(30)		Null,  DataRealizacao	varchar(30)		Null,  VistoriaDomicilio	Int			Null,  TotalKMDomicilio	Int			Null,  LoginInclusao	VarChar(40)		Null,  ColetaIDAllanex   Int,  DataRealizacaoFinal varchar(30)		Null,  ColetaSemSolicitacao Int			Null,  LatInicio		Varchar(20)		Null,  LatFim			Varchar(20)		Null,  LongInicio		Varchar(20)		Null,  LongFim		Varchar(20)		Null,  TipoBackoffice Int Null, ParceiroId INT NULL, PatioId INT NULL, NaturezaSinistroId INT NULL DEFAULT(0))";
    /**
     * Nothing limits the number of rows per ColetaID. Dates such as ProponenteDataNascimento are
     * text, so they sort character by character and follow calendar order only when written year
     * first.
     */
    public static String script_db_tblColetaBomRisco = " CREATE TABLE tblColetaBomRisco( ColetaBomRiscoID					Integer Primary Key AutoIncrement Not Null, ColetaID							Int			Not Null, BomRiscoUtilizacaoID				Int 		Null, BomRiscoGaragemID					Int 		Null, BomRiscoTipoCondutorID				Int 		Null, ProponenteEstadoCivilID				Int 		Null, ProponenteSexo						VarChar(1)	Null, ProponenteDataNascimento			VarChar(20) Null, ProponenteNrCNH						VarChar(12) Null, ProponenteDataHabilitacao			VarChar(12) Null, ProponenteAtividadeProfissional		VarChar(30) Null, ProponenteUF						VarChar(2)	Null, CondutorNome						VarChar(50)	Null, CondutorEstadoCivilID				Int			Null, CondutorCPF							VarChar(19)	Null, CondutorDataNascimento				VarChar(20)	Null, CondutorNrCNH						VarChar(12)	Null, CondutorUFCNH						VarChar(2)	Null, CondutorDataHabilitacao				VarChar(20)	Null, CidadeMaiorCirculacao				VarChar(50)	Null, CidadeRealizacaoColeta				VarChar(50)	Null )";
    /**
     * Only ColetaID is required. CEP is declared VarChar(8), but a 9-character formatted value
     * such as '12345-678' is stored intact, not cut.
     */
    public static String script_db_tblColetaProponente = "    Create Table tblColetaProponente( ColetaProponenteID	INTEGER PRIMARY KEY AUTOINCREMENT, ColetaID			Int			Not Null, Nome				VarChar(50)		Null, CEP					VarChar(8)		Null, Endereco			VarChar(55)		Null, EnderecoNumero		VarChar(50)		Null, Complemento			VarChar(50)		Null, Bairro				VarChar(25)		Null, Cidade				VarChar(30)		Null, UF					VarChar(2)		Null, Telefone			VarChar(30)		Null, TipoPessoaFisica	Int				Null, CPF					VarChar(14)		Null, Email				VarChar(50)		Null)";
    /**
     * ColetaId has no NOT NULL here, so a row may lack it. PathAssinatura holds a path string, not
     * image data.
     */
    public static String script_db_tblColetaAssinatura = "CREATE TABLE tblColetaAssinatura(  ColetaAssinaturaId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId int, Observacao varchar(500) NULL, SemAssinatura int NULL, PathAssinatura varchar(400) NULL)";
    /**
     * Both broker codes are text, so a code such as '00123' keeps its leading zeros, which an Int
     * column would drop.
     */
    public static String script_db_tblColetaCorretor = "    Create Table tblColetaCorretor( ColetaCorretoraID	INTEGER PRIMARY KEY AUTOINCREMENT, ColetaID			Int  			Not Null, CodigoCorretorCia	VarChar(10)		Null, CodigoCorretorSUSEP	VarChar(20)		Null,	 NomeCorretor		VarChar(50)		Null)";
    /**
     * Every reference column is text, so NrApolice values '0042' and '42' are different values.
     */
    public static String script_db_tblColetaCliente = "  Create Table tblColetaCliente( ColetaClienteID		INTEGER PRIMARY KEY AUTOINCREMENT, ColetaID			Int 			Not Null,  NrVistoriaCliente	VarChar(20)		Null, NrApolice			VarChar(20)		Null, GrupoCota			VarChar(10)		Null, Agencia				VarChar(40)		Null, FilialDiretoria		VarChar(20)		Null, CentroCusto			VarChar(20)		Null, CodDBU				VarChar(20)		Null) ";
    /**
     * FotoTipoID and Parte must be given on each insert, while ColetaID and NrSolicitacao are
     * optional. NrSolicitacao has NUMERIC affinity: 18 digits, at most 999999999999999999, stay
     * below the 64-bit limit 9223372036854775807, so they are kept as exact integers.
     */
    public static String script_db_tblFotos = "CREATE TABLE tblFotos (FotosId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaID Int, NrSolicitacao numeric(18, 0), PathFoto VARCHAR(200), FotoTipoID INT NOT NULL, Transmitida VARCHAR(50), DataCapturaFoto varchar(30), Parte INT NOT NULL,	LatInicio		Varchar(20)		Null, LongInicio		Varchar(20)		Null, Constatacao INT NULL, Rotulo		Varchar(30)		Null, DocumentosPorSolicitacaoId INT NULL, OrcamentacaoId INT NULL, PecaID INT NULL, AvariaID INT NULL, Base64 TEXT NULL)";
    /**
     * No declared key, only the implicit rowid, and all eight columns are NOT NULL; inserting the
     * same critique twice yields two rows.
     */
    public static String script_db_tblCritica = "Create Table tblCritica( ColetaID		Int				Not Null,  ColetaIDAllanex	Int				Not Null,  CriticaID		Int				Not Null,  CampoDescricao	Varchar(50)		Not Null,  CampoNome		Varchar(50)		Not Null,  ModuloID		Int				Not Null,  ModuloCampoID	Int				Not Null,  NomeModulo		Varchar(50)		Not Null) ";
    /**
     * ColetaConstatacaoItemId is a required plain column, not a key, so the writer supplies it and
     * repeats are allowed. RespostaNumerico does not round to two places: 3.456 is stored as
     * 3.456.
     */
    public static String script_db_tblColetaConstatacaoItem = " CREATE TABLE tblColetaConstatacaoItem( ColetaConstatacaoItemId int NOT NULL, ColetaId int NOT NULL, ConstatacaoItemId int NOT NULL, ConstatacaoRespostaId int NULL, RespostaTexto varchar(100) NULL, RespostaNumerico numeric(10, 2) NULL, Foto int, ModuloFechado INT NULL, GrupoId INT NULL,	DataInclusaoRegistro varchar(30) NULL)";
    /**
     * No key covers ColetaID and AcessorioID, so the same accessory can be stored twice for one
     * collection unless the writer deletes first.
     */
    public static String script_db_tblColetaAcessorio = "    CREATE TABLE tblColetaAcessorio( ColetaID int NOT NULL, AcessorioID int NOT NULL, Marca varchar(20) NULL, Funciona int NULL, Avaria varchar(100) NULL, Observacao varchar(100) NULL, ModuloFechado INT NULL, GrupoId INT NULL, 	DataInclusaoRegistro varchar(30) NULL)";
    /**
     * Rows are unkeyed (ColetaID, PecaID, AvariaID) triples. ValorPeca is REAL, so summing 0.1 and
     * 0.2 in SQL gives 0.30000000000000004.
     */
    public static String script_db_tblColetaAvaria = "    CREATE TABLE tblColetaAvaria( ColetaID int NOT NULL, PecaID int NOT NULL, AvariaID int NOT NULL, Tamanho int NULL, ValorPeca float NULL, 	DataInclusaoRegistro varchar(30) NULL)";
    /**
     * Unkeyed, so a repeated (ColetaId, CarroceriaItemId) pair is stored twice; ConstatacaoGrupoId
     * is optional.
     */
    public static String script_db_tblColetaPintura = "	CREATE TABLE tblColetaPintura(  ColetaId int NOT NULL,   CarroceriaItemId int NOT NULL,   Nivel varchar(8) NULL,  ConstatacaoGrupoId int NULL)";
    /**
     * Placa, RenavamNumero and both years are text and keep leading zeros; TinyInt columns get
     * integer affinity. Cilindradas and CRLVDigital become 0, and PaisOrigem its default, only
     * when an insert omits them; an explicit NULL stays NULL. Observacao and PadraoNrMotor have no
     * NULL clause and are nullable by default.
     */
    public static String script_db_tblColetaVeiculo = "    Create Table tblColetaVeiculo( ColetaVeiculoID                    INTEGER PRIMARY KEY AUTOINCREMENT, ColetaID                           Int      Not Null, CodVeiculo                         VarChar(9) Null, CombustivelID                      Int         Null, CorID                              Int         Null, TipoPinturaID                      Int         Null, PlacaVermelhaCategoriaID           Int         Null, TipoCambioID                       Int         Null, VeiculoTipoID                      Int         Null, MotivoNaoInformadoMotorID          TinyInt     Null, MotivoNaoInformadoCambioID         TinyInt     Null, MotivoNaoInformadoCarroceriaID     TinyInt     Null, RenavamNumero                      VarChar(9)        Null, CRLVNumero                         VarChar(20)       Null, CRLVNome                           VarChar(50)       Null, CRLVTipoPessoaFisica               Int                     Null, CRLVCPF_CNPJ                       VarChar(19)       Null, CRLVCidadeExpedicao                VarChar(30)       Null, CRLVUF                                   VarChar(2)        Null, CRLVDataEmissao                    varchar(30)     Null, NrChassi                           VarChar(20)       Null, ChassiRemarcado                    Int                     Null, NrMotor                                  VarChar(20)       Null, Placa                              VarChar(7)        Null, Fabricante                         VarChar(30)       Null, Modelo                                   VarChar(100)       Null, AnoFabricacao                      VarChar(20)          Null, AnoModelo                          VarChar(20)          Null, PasseioCarga                       Char(1)                 Null, Capacidade                         Float             Null, NrPortas                           TinyInt                 Null, Alienado                           VarChar(50)       Null, DataCintoSeguranca                 varchar(30)     Null, DataHomologacaoGas                 varchar(30)     Null, PlacaVermelha                      Int                     Null, NrCarroceria                       VarChar(20)       Null, NrCambio                           VarChar(20)       Null, TipoCambioAutomatico         	     Int                     Null, VeiculoTransformado                Int                     Null, Kilometragem                       Int                     Null, Observacao						 VarChar(300), KMAte80000                      Int                     Null, RevisoesEmDia                      Int                     Null, Ate5Anos                      Int                     Null, ChaveRoda                      Int                     Null, Estepe                      Int                     Null, Extintor                      Int                     Null, Macaco                      Int                     Null, Triangulo                      Int                     Null, NotaFiscal					VarChar(20)       Null, StatusDecodificador 			VarChar(1)       Null, PadraoNrMotor 				Int, NotaFiscalMotor				Int,DataCompraVeiculo 			VARCHAR(7) Null,TabelaPrecoReferenciaId	INT Null,ValorPagoVeiculo 			FLOAT Null,RealizouVistoriaVeicular	INT Null,EmpresaVistoriaVeicular	VARCHAR(100) Null,SituacaoVeiculoId INT NULL, PaisOrigem VARCHAR(100) Null DEFAULT(''), Cilindradas INT NULL DEFAULT(0),CRLVDigital INT NULL DEFAULT(0))";
    /**
     * No uniqueness on ColetaID and NomeCampo. NomeCampo, CampoDTO and GrupoId share their names
     * with columns of tblIdentificacao.
     */
    public static String script_db_tblColetaIdentificacao = "CREATE TABLE tblColetaIdentificacao ( ColetaID INTEGER,  NomeCampo VARCHAR(50),  Resposta VARCHAR(50), RespostaTexto VARCHAR(50), CampoDTO VARCHAR(50), GrupoId INT)";
    /**
     * Only the key and ColetaID are required; the VarChar(70) columns accept longer text because
     * lengths are not enforced.
     */
    public static String script_db_tblColetaLaudoComplementar = " CREATE TABLE tblColetaLaudoComplementar( ColetaLaudoComplementarID Integer Primary Key Autoincrement Not Null, ColetaID 			Int 	Not Null, SitMotor			Int Null, FuncNormalMotor		Int Null, IrregularidadeMotor VarChar(70) Null, AdaptacaoDefFis		Int Null, PlaquetaIdentInex	VarChar(70) Null, ParteInferiorOk		Int Null, IrregularidadeParteInferior VarChar(70) Null, VazamentoPercebido	VarChar(70) Null, MotorDesalinhado	Int Null, MotorNotaFiscal		Int Null )";
    /**
     * INTEGER PRIMARY KEY without AUTOINCREMENT: an explicit id is kept, otherwise the new id is
     * the largest plus one. With ids 1 to 3 the next is 4; after deleting 3, the next is 3 again.
     */
    public static String script_db_tblBomRiscoTipoCondutor = " CREATE TABLE tblBomRiscoTipoCondutor( BomRiscoTipoCondutorID	Integer Primary Key Not Null, Descricao				VarChar(30)			Not Null, Ativo					Int					Not Null )";
    /**
     * Same key rule as tblBomRiscoTipoCondutor, without an Ativo column; Descricao is required.
     */
    public static String script_db_tblBomRiscoGaragem = " CREATE TABLE tblBomRiscoGaragem( BomRiscoGaragemID					Integer Primary Key Not Null, Descricao							VarChar(75)			Not Null )";
    /**
     * Same shape and key rule as tblBomRiscoTipoCondutor; Descricao and Ativo must be supplied.
     */
    public static String script_db_tblBomRiscoUtilizacao = " CREATE TABLE tblBomRiscoUtilizacao( BomRiscoUtilizacaoID	Integer Primary Key Not Null, Descricao				VarChar(30)			Not Null, Ativo					Int					Not Null )";
    /**
     * AUTOINCREMENT makes LogId strictly increasing, so ordering by it follows insertion order.
     * Hora is text and matches time order only if larger units come first.
     */
    public static String script_db_tblLog =  " CREATE TABLE tblLog( LogId					INTEGER PRIMARY KEY AUTOINCREMENT, Descricao				VarChar(30)			Null, Hora					VarChar(30)			Null, ColetaID Int, NrSolicitacao numeric(18, 0), Usuario 				VarChar(30)			Null)";
    /**
     * Both signatures are TEXT of any length; NrSolicitacao is required while ColetaID may be
     * NULL.
     */
    public static String script_db_tblAssinaturasProtocolo = " CREATE TABLE tblAssinaturasProtocolo( AssinaturasProtocoloID INTEGER PRIMARY KEY AUTOINCREMENT, AssinaturaVistoriador TEXT NULL, AssinaturaCondutor TEXT NULL, NrSolicitacao NUMERIC(18, 0) NOT NULL, ColetaID INT NULL)";
    /**
     * PontoAcumuldado and Ranking are text, so ORDER BY compares strings: '100' comes before '9'.
     */
    public static String script_db_tblAvaliacaoRanking = "CREATE TABLE tblAvaliacaoRanking(  AvaliacaoRankingID INTEGER PRIMARY KEY AUTOINCREMENT,  DataRanking Varchar(30),  VistoriadorID int NOT NULL,  PontoAcumuldado Varchar(30),  Ranking Varchar(30),  RankingFranquia int NULL,  QuantidadeColetaAcumuldado int NULL)";
    /**
     * ID is the local key; PacoteId is required but not unique, so one PacoteId can appear in
     * several rows. Mandatoria must also be given.
     */
    public static String script_db_tblPacote = " Create Table tblPacote( ID				INTEGER PRIMARY KEY AUTOINCREMENT, PacoteId		INT	Not Null, DataCriacao		Text, Login			INT	NULL,  VersaoMobileId	INT	NULL, Path				VARCHAR(300) Null, Liberado			INT	NULL, DataLiberacao	Text,  Mandatoria		INT NOT NULL)";
    /**
     * The table this creates is named tblMotivoNaoRealizacao, so queries must use that name; it is
     * unkeyed and cdSituacao may repeat.
     */
    public static String script_db_tblMarcacaoNaoRealizacao = "  CREATE TABLE tblMotivoNaoRealizacao (  cdSituacao INT,  dsSituacao VARCHAR(100))";
    /**
     * A primary key on a non-INTEGER column is a unique index beside the rowid, so a plain insert
     * repeating NrSolicitacao fails unless it uses a clause such as INSERT OR REPLACE. Latitude
     * has NUMERIC affinity: the text '-23.5' is stored as the real -23.5.
     */
    public static String script_db_tblMarcacaoVisitas = "CREATE TABLE tblMarcacaoVisitas (NrSolicitacao NUMERIC(18), Motivo INT NOT NULL, DtVisita varchar(30) NULL, HsContato VARCHAR(5) NOT NULL, KmRodados INT NOT NULL, Observacao VARCHAR(300), NmContato VARCHAR(50), QtdeFotos INT, nrlogin VARCHAR(50), Transmitida VARCHAR(50), Latitude NUMERIC(10) , Longitude NUMERIC(10), PRIMARY KEY (NrSolicitacao))";
    /**
     * NrSolicitacao is NOT NULL and the key, so a repeated number fails a plain insert. Text ids
     * such as VisID, compared with an integer-affinity column, are converted first, so '12'
     * matches 12.
     */
    public static String script_db_tblMarcacaoVp = "CREATE TABLE tblMarcacaoVP(  NrSolicitacao numeric(18, 0) NOT NULL, DataInclusaoRegistro varchar(30) NULL, Situacao varchar(30) NULL, status varchar(50) NULL, EmpresaRealizou int NULL, NrLogin varchar(50) NULL,  NrSolicitacaoCia varchar(20) NULL, NrVistoriaNaSeguradora varchar(40) NULL, NsuSeguradora int NULL,    NomeFantasiaSeguradora varchar(100) NULL, datadesejada varchar(30) NULL,  TpHrMarcacao varchar(20) NULL, Compl_Agendamento varchar(30) NULL, CepProponente varchar(8) NULL, EndProponente varchar(50) NULL, Nr_Endereco varchar(10) NULL, Compl_Endereco varchar(50) NULL, BaiProponente varchar(40) NULL, CidProponente varchar(30) NULL, UfProponente varchar(2) NULL, RefEndereco varchar(200) NULL, nmContato varchar(50) NULL, NrSusCorrretora varchar(20) NULL, CorretorCodigoCia varchar(10) NULL, Corretora varchar(50) NULL, cdFilial varchar(10) NULL, Finalidadeid varchar(100) NULL, Finalidade varchar(100) NULL, NrPropostaEndosso varchar(100) NULL, ccusto varchar(10) NULL, cdagencia varchar(10) NULL, dsagencia varchar(30) NULL, NmSolicitante varchar(50) NULL, FnSolicitante varchar(30) NULL, EmSolicitante varchar(50) NULL, NmProponente varchar(50) NULL, CpfCgcProponente varchar(15) NULL, RG_Proponente varchar(10) NULL, FoneComProponente varchar(30) NULL, RamProponente varchar(10) NULL, TelProponente varchar(30) NULL, FoneCelProponente varchar(30) NULL, AnoFabricacao varchar(4) NULL, AnoModelo varchar(4) NULL, DsVeiculo varchar(30) NULL, Fabricante varchar(20) NULL, CorVeiculo varchar(20) NULL, Placa varchar(7) NULL, Chassi varchar(20) NULL, Observacao text NULL, TipoMarcacao varchar(5) NULL, PosID int NULL,			 VisID Varchar(5), ProdutoId INT NULL, Alocada INT NULL, ParceiroId INT NULL, NomeFantasiaParceiro varchar(100) NULL, PlacaUf varchar(2) NULL, PRIMARY KEY (NrSolicitacao))";
    /**
     * Codigo is a NOT NULL TEXT key, so '000123' and '123' are distinct codes; TEXT(255) sets no
     * length limit.
     */
    public static String script_db_tblVeiculosTemp = "CREATE TABLE tblVeiculoTemp (Codigo  TEXT(9) NOT NULL, Fabricante  TEXT(255), Modelo  TEXT(255), PRIMARY KEY (Codigo))";
    /**
     * VistoriadorID is text here but Int in other tables. DataUltimoLogin has NUMERIC affinity, so
     * a timestamp string that isn't a number stays text. TwoFactorAtivo becomes 0 when an insert
     * omits it.
     */
    public static String script_db_tblUsuarios = "CREATE TABLE tblUsuarios (UsuarioId INTEGER PRIMARY KEY AUTOINCREMENT, Usuario VARCHAR(20), Senha VARCHAR(255), DataUltimoLogin DATETIME, Ativo CHAR(1), ManterConectado CHAR(1), Nome Varchar(50), VistoriadorID Varchar(10), Empresas Varchar(500), TwoFactorAtivo INT NULL DEFAULT(0), TwoFactorToken VARCHAR(300) NULL, TwoFactorDataExpiracao VARCHAR(30) NULL)";
    /**
     * ThreadName is optional and not unique, so one name can be stored many times under different
     * ids.
     */
    public static String script_db_tblThread = "CREATE TABLE tblThread(  ThreadId INTEGER PRIMARY KEY AUTOINCREMENT, ThreadName varchar(500) NULL)";
    /**
     * ColetaId is required and nothing makes it unique, so a collection can hold several rows;
     * Observacao is declared 3000 characters.
     */
    public static String script_db_tblColetaStreetCheck = "CREATE TABLE tblColetaStreetCheck(  ColetaStreetCheckId INTEGER PRIMARY KEY AUTOINCREMENT , ColetaId int NOT NULL, LocalId int NULL, PlacaNomeRua int NULL, PossuiNumeracao int NULL, SituacaoResidenciaID int NULL, ConfirmadoEndereco int NULL, ConfirmadoEnderecoAtual int NULL, IdentificadoNovoEndereco int NULL, TempoResidenciaId int NULL, ContinuaBem int NULL, BemLocalizado int NULL, TipoBemId int NULL, AreaRisco int NULL, ResideLocal int NULL, VinculoSegurado int NULL, ContratoNovo int NULL, PossivelContato PossivelContato int NULL, TempoDesocupadoID int NULL, ClienteInadimplente int NULL, Marca VARCHAR(30), Modelo VARCHAR(30), Identificacao VARCHAR(30), NomeResponsavel VARCHAR(60), TelefoneResponsavel VARCHAR(20), Observacao VARCHAR(3000), NomeEntrevistado VARCHAR(150), NumeroCasa VARCHAR(10))";
    /**
     * TipoCondutorID is INTEGER but not a key, so duplicates are allowed; Ativo BIT gets NUMERIC
     * affinity and stores integer 1 or 0 as given.
     */
    public static String script_db_tblTipoCondutor = "CREATE TABLE tblTipoCondutor (  TipoCondutorID INTEGER,  Nome VARCHAR(50),  Descricao VARCHAR(250),  ProdutoID INT,  Ativo BIT)";
    /**
     * The time columns get NUMERIC affinity, and '08:00' isn't a number, so it stays text. String
     * order matches clock order only with zero padding: '08:00' < '17:30', but '8:00' > '17:30'.
     */
    public static String script_db_tblHorarioBloqueio = "CREATE TABLE tblHorarioBloqueio( HorarioBloqueioId INTEGER PRIMARY KEY AUTOINCREMENT, VistoriadorId Int, PermiteTransmissao bit, HoraInicioJornada time, HoraFimJornada time, DiaDaSemana Int Null)";
    /**
     * Unkeyed, so the same SubQuestionarioId can appear twice for one ProdutoId.
     */
    public static String script_db_tblSubQuestionario = "CREATE TABLE tblSubQuestionario(  SubQuestionarioId int, Descricao VARCHAR(100), ProdutoId int)";
    /**
     * NrSolicitacao is optional and not unique, so one request can have many rows;
     * DocumentosPorSolicitacaoId is also a column name in tblFotos.
     */
    public static String script_db_tblDocumentosPorSolicitacao = "CREATE TABLE tblDocumentosPorSolicitacao(  DocumentosPorSolicitacaoId INTEGER PRIMARY KEY AUTOINCREMENT, NrSolicitacao numeric(18, 0) NULL, FotoTipoId int, Descricao varchar(100) NULL, ModuloTipoFoto int, Instrucoes varchar(400) NULL)";
    /**
     * NrColeta is VARCHAR with no length, so it gets TEXT affinity; an integer 123 written to it
     * is stored as '123'.
     */
    public static String script_db_tblErrosVistoriadorMais = "CREATE TABLE tblErrosVistoriadorMais(  ErrosVistoriadorMaisId INTEGER PRIMARY KEY AUTOINCREMENT, VistoriadorId int, DescricaoErro varchar(150) NULL, QtdErros int NULL, Data int NULL, NrColeta Varchar NULL, TipoExibicao int NULL)";
    /**
     * Unlike tblColetaConstatacaoItem, this table generates its own key; ColetaId and
     * EstruturaItemId are required and RespostaNumerico is not rounded.
     */
    public static String script_db_tblColetaEstruturaItem = "	CREATE TABLE tblColetaEstruturaItem(  ColetaEstruturaItemId Integer Primary Key Autoincrement Not Null,  ColetaId INT NOT NULL,  EstruturaItemId int NOT NULL,  EstruturaRespostaId int NULL,  RespostaTexto varchar (100) NULL,  RespostaNumerico numeric(10, 2) NULL,  ColetaFotoID INT NULL, 	DataInclusaoRegistro varchar(30) NULL)";
    /**
     * NrSolicitacao is NOT NULL UNIQUE, so a second row for one request fails a plain insert.
     * Status becomes 0 when omitted; ClienteID, ProdutoID and MotivoID must be given.
     */
    public static String script_db_tblJustificativaPendente = " Create Table tblJustificativaPendente(  JustificativaPendenteID		INTEGER PRIMARY KEY AUTOINCREMENT,  NrSolicitacao	numeric(18, 0) NOT NULL UNIQUE, 	 ClienteID		Int				Not Null, 	 ProdutoID		Int				Not Null, 	 MotivoID		Int				Not Null, 	 DataRegistro	Text, Status			INTEGER 		DEFAULT 0,	 DataMarcacao	Text,  Periodo			VARCHAR(1)		Null,  DataAtualizacao	Text)";
    /**
     * Nothing is a key or NOT NULL; ColetaQuestionarioId is an ordinary int set by the writer and
     * may repeat or be NULL.
     */
    public static String script_db_tblColetaQuestionario = "CREATE TABLE tblColetaQuestionario( ColetaQuestionarioId int, ColetaId int, SubQuestionarioId int)";
    /**
     * Every column except NrSolicitacao and Observacao is NOT NULL, so each insert must give
     * values for Tentativas, Status, Data, TipoTransmissao and VistoriadorID.
     */
    public static String script_db_tblColetaTransmissao = "	    CREATE TABLE tblColetaTransmissao( ColetaTransmissaoID Integer Primary Key Autoincrement Not Null, ColetaID 			Int 	Not Null, NrSolicitacao		numeric(18, 0) NULL, TipoTransmissao		Char(1)	Not Null, Status				VarChar(30) Not Null, Data				VarChar(20) Not Null, Tentativas			Int Not Null, VistoriadorID Int Not Null, Observacao Varchar(500) Null )";
    /**
     * ColetaID is BigInt here and Int in tblColeta, but both get integer affinity, so ColetaID 5
     * compares equal across them; NrSolicitacao is required.
     */
    public static String script_db_tblColetaSolicitante = "    Create Table tblColetaSolicitante(  ColetaSolicitanteID	INTEGER PRIMARY KEY AUTOINCREMENT,  ColetaID			BigInt			Not Null,  Nome				VarChar(50)		Null,  Telefone			VarChar(20)		Null,  Email				VarChar(80)		Null,  NrSolicitacao		numeric(18, 0) NOT NULL) ";
    /**
     * MensagemExibida is nullable, so it can hold 1, 0 or NULL, and a filter MensagemExibida = 0
     * skips NULL rows. VistoriadorId is required.
     */
    public static String script_db_tblMensagens = "CREATE TABLE tblMensagens( MensagensId INTEGER PRIMARY KEY AUTOINCREMENT, Mensagem VARCHAR(800), MensagemExibida bit NULL, TipoMensagemId int, VistoriadorId	Int	Not Null,  DataMensagem DATETIME)";
    /**
     * NrVoucher is an Int, so the text '00789' is stored as 789.
     */
    public static String script_db_tblColetaVoucher = "CREATE TABLE tblColetaVoucher(  ColetaVoucherId INTEGER PRIMARY KEY AUTOINCREMENT ,  ColetaId int NOT NULL,  TipoVoucherId int NULL,  NrVoucher int NULL)";
    /**
     * Agencia and Conta are text and keep leading zeros; Banco and NrCheque are integers. Valor
     * has NUMERIC affinity, so '10.50' is stored as 10.5, with no two-decimal rounding.
     */
    public static String script_db_tblColetaTipoPagamento = "CREATE TABLE tblColetaTipoPagamento( ColetaTipoPagamentoId INTEGER PRIMARY KEY AUTOINCREMENT ,  ColetaId bigint NULL,  TipoPagamentoId int NULL,  Banco int NULL,  Agencia varchar(10) NULL,  Conta varchar(15) NULL,  NrCheque int NULL,  Valor numeric(10, 2) NULL)";
    /**
     * Has no ColetaId column. Every field is optional text, memory sizes included, so they sort by
     * characters: '16' before '8'.
     */
    public static String script_db_tblColetaInformacoesHardware = "CREATE TABLE tblColetaInformacoesHardware(  ColetaInformacoesHardwareId INTEGER PRIMARY KEY AUTOINCREMENT, EMEI varchar(100) NULL, NomeDispositivo varchar(100) NULL, Marca varchar(100) NULL, Modelo varchar(100) NULL, Operadora varchar(100) NULL, VersaoSDK varchar(100) NULL, TamanhoMemoriaInterna varchar(100) NULL, TamanhoMemoriaInternaLivre varchar(100) NULL, TamanhoMemoriaExterna varchar(100) NULL, TamanhoMemoriaExternaLivre varchar(100) NULL, EnviarInformacoes varchar(2) NULL, ALLANEXId varchar(100) NULL,  NumeroSerie varchar(100) NULL)";
    /**
     * The key column is named tblColetaOrcamentacaoSinistroId; ColetaId is optional.
     */
    public static String script_db_tblColetaOrcamentacaoSinistro = "CREATE TABLE tblColetaOrcamentacaoSinistro(  tblColetaOrcamentacaoSinistroId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId int, Descricao varchar(400) NULL, Marca varchar(400) NULL, Modelo varchar(400) NULL)";
    /**
     * Unkeyed question and answer pairs per NrSolicitacao; one question can be stored twice, and
     * all three columns accept NULL.
     */
    public static String script_db_tblColetaPrimeiroContato = "CREATE TABLE tblColetaPrimeiroContato(  NrSolicitacao numeric(18, 0) NULL, Pergunta varchar(800) NULL, Resposta varchar(800) NULL)";
    /**
     * OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex also appears in
     * tblOrcamentacaoSinistroPorSolicitacao, so rows of the two tables share that value and
     * NrSolicitacao.
     */
    public static String script_db_tblOrcamentacaoFotoSinistroPorSolicitacao = "CREATE TABLE tblOrcamentacaoFotoSinistroPorSolicitacao(  OrcamentacaoFotoSinistroPorSolicitacaoId INTEGER PRIMARY KEY AUTOINCREMENT, NrSolicitacao numeric(18, 0) NULL, FotoTipoId int, Descricao varchar(400) NULL, OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex int NULL, ModuloTipoFoto int)";
    /**
     * A local AUTOINCREMENT id sits beside the optional
     * OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex number; every column but the key accepts
     * NULL.
     */
    public static String script_db_tblOrcamentacaoSinistroPorSolicitacao = "CREATE TABLE tblOrcamentacaoSinistroPorSolicitacao(  OrcamentacaoSinistroPorSolicitacaoId INTEGER PRIMARY KEY AUTOINCREMENT, OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex int NULL, NrSolicitacao numeric(18, 0) NULL, Descricao varchar(400) NULL, Marca varchar(400) NULL, Modelo varchar(400) NULL, InstrucaoVistoriador varchar(400) NULL, SinistroItemTipo int NULL, SinistroItemAcao int NULL, ItemReparado bit NULL, TempoUso  int NULL, CadastradoManualmente int NULL, Observacao varchar(800) NULL)";
    /**
     * AnoFabricacao and AnoModelo are smallint here but text in tblColetaVeiculo; when the two are
     * compared, SQLite converts the text side to a number first. Cilindradas becomes 0 when
     * omitted.
     */
    public static String script_db_tblSolicitacaoLaudoFast = "CREATE TABLE tblSolicitacaoLaudoFast(  SolicitacaoLaudoFastId INTEGER PRIMARY KEY AUTOINCREMENT,  NrSolicitacao numeric(18, 0) NULL, Placa varchar(10) NULL, RenavamNumero varchar(20) NULL,  PlacaVermelha bit NULL,  NrChassi varchar(20) NULL,  Combustivel varchar(40) NULL,  Modelo varchar(100) NULL,  Fabricante varchar(30) NULL,  AnoFabricacao smallint NULL,  AnoModelo smallint NULL,  PasseioCarga char(1) NULL,  TipoVeiculo varchar(100) NULL,  Capacidade Float Null, Categoria varchar(100) NULL, NrPortas int NULL, Cor varchar(100) NULL, TipoPintura varchar(50) NULL, NrMotor varchar(50) NULL, VeiculoTransformado varchar(50) NULL, TipoCambio varchar(50) NULL, NrCarroceria varchar(30) NULL, ConfirmaCampos bit NULL, ColetaID bigint NULL,Cilindradas INT NULL DEFAULT(0))";
    /**
     * Conteudo, DataCadastro and Ativo are required; nothing limits how many rows have Ativo set
     * for one TermoTipoId or ProdutoId.
     */
    public static String script_db_tblTermoPrivacidade = " CREATE TABLE tblTermoPrivacidade( TermoPrivacidadeId INTEGER PRIMARY KEY AUTOINCREMENT, Conteudo TEXT NOT NULL, DataCadastro DATETIME NOT NULL, Ativo BIT NOT NULL, SisID INT NULL, TermoTipoId INT NULL, ProdutoId INT NULL)";

    /**
     * ColetaID, NrSolicitacao and both date texts are required; NUMERIC(10) on the coordinates
     * cuts no digits.
     */
    public static String script_db_tblColetaPreLaudo = "	    CREATE TABLE tblColetaPreLaudo( PreLaudoID Integer Primary Key Autoincrement Not Null, ColetaID 			Int 	Not Null, NrSolicitacao		numeric(18, 0) NOT NULL, PreLaudoQuestaoID				Int, PreLaudoQuestaoRespostaID				Int, DataGravacao  VarChar(20) Not Null, DataColeta  VarChar(20) Not Null, Longitude NUMERIC(10),  Latitude NUMERIC(10))";
    /**
     * ColetaId is optional. Km is an Int, so the text '12000' is stored as 12000; years are
     * smallint integers.
     */
    public static String script_db_tblColetaVeiculoVarejo = "	CREATE TABLE tblColetaVeiculoVarejo(  ColetaVeiculoVarejoId INTEGER PRIMARY KEY AUTOINCREMENT,  ColetaId INT NULL,  CpfCnpj varchar(19) NULL,  Proprietario varchar(50) NULL,  TipoPessoa char(1) NULL,  NrCRLV varchar(20) NULL,  NrChassi varchar(20) NULL,  NrMotor varchar(20) NULL,  AnoFabricacao smallint NULL,  AnoModelo smallint NULL,  UF varchar(2) NULL,  Observacao varchar(3000) NULL,  CarroceriaModeloId int NULL, Placa varchar(10) NULL, Km int NULL)";
    /**
     * ColetaOrigemID becomes 1 and Status 0 when omitted; ColetaID, ColetaIDAllanex, ClienteID,
     * ProdutoID, SinistroTipoDanoId and NrSolicitacao must all be given.
     */
    public static String script_db_tblColetaAnaliseGarantiaEstendida = " CREATE TABLE tblColetaAnaliseGarantiaEstendida( ColetaAnaliseId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaID			int 			Not null,  ColetaIDAllanex   	int 			Not null,  ClienteID			Int				Not Null,  ProdutoID			Int				Not Null,  ColetaOrigemID		INTEGER DEFAULT 1,  SinistroTipoDanoId 	int not null, ObservacaoSalvados 	VARCHAR(200)			Null, NrSolicitacao		numeric(18, 0) NOT NULL, DataRetiradaSalvados DATETIME, Status INTEGER DEFAULT 0)";
    /**
     * ColetaID and InformacaoTecnicaID are required but not unique together, so one item can be
     * answered twice.
     */
    public static String script_db_tblColetaInformacaoTecnica = "  CREATE TABLE tblColetaInformacaoTecnica( ColetaInformacaoTecnicaID Integer Primary Key Autoincrement Not Null, ColetaID Int 	Not Null, InformacaoTecnicaID int NOT NULL, InformacaoTecnicaRespostaID int NULL, Informacaotecnicagrupoid int NULL) ";
    /**
     * No unique constraint on ColetaId, so one collection can hold several ValidacaoDecodificador
     * rows.
     */
    public static String script_db_tblColetaDecodificadorVarejo = "CREATE TABLE tblColetaDecodificadorVarejo(  ColetaDecodificadorId INTEGER PRIMARY KEY AUTOINCREMENT , ColetaId bigint NOT NULL, ValidacaoDecodificador bit NULL)";
    /**
     * Every column but the key is optional text, EhErro included, so it holds whatever string is
     * written.
     */
    public static String script_db_tblColetaDecodificadorAtacado = "CREATE TABLE tblColetaDecodificadorAtacado( ColetaDecodificadorAtacadoId INTEGER PRIMARY KEY AUTOINCREMENT ,  ColetaId bigint NULL,  DescricaoCorretaVin varchar(100) NULL,  DescricaoErro varchar(100) NULL,  DescricaoFornecida varchar(100) NULL,  EhErro varchar(100) NULL,  PosicoesRotulo varchar(100) NULL,  Possibilidade  varchar(100) NULL,  Rotulo  varchar(100) NULL)";
    /**
     * ColetaId is required but not a key, so repeated inserts add rows; the eight other ids are
     * optional.
     */
    public static String script_db_tblColetaVeiculoSituacao = "	CREATE TABLE tblColetaVeiculoSituacao(  ColetaId bigint NOT NULL, SituacaoNrChassiId int NULL, SituacaoNrMotorId int NULL, EtiquetaETAMotorId int NULL, EtiquetaETAAssoalhoId int NULL, EtiquetaETAColunaId int NULL, GravacaoParaBriscaId int NULL, GravacaoVidrosLateraisId int NULL, GravacaoVigiaTraseiroId int NULL)";
    /**
     * Same columns as tblColetaConstatacaoItem plus RespostaTextoMultLine; ColetaConstatacaoItemId
     * is again required and not unique.
     */
    public static String script_db_tblColetaConstatacaoItemVarejo = " CREATE TABLE tblColetaConstatacaoItemVarejo( ColetaConstatacaoItemId int NOT NULL, ColetaId int NOT NULL, ConstatacaoItemId int NOT NULL, ConstatacaoRespostaId int NULL, RespostaTexto varchar(100) NULL, RespostaNumerico numeric(10, 2) NULL, Foto int, ModuloFechado INT NULL, GrupoId INT NULL,  RespostaTextoMultLine varchar(512) NULL,	DataInclusaoRegistro varchar(30) NULL)";
    /**
     * Generates its own key; the axle and body numbers are text and keep leading zeros.
     */
    public static String script_db_tblColetaVeiculoCarga = "    	CREATE TABLE tblColetaVeiculoCarga (ColetaVeiculoCargaID Integer Primary Key Autoincrement Not Null, ColetaID Int 	Not Null, FormaCarroceriaID int NULL, MaterialCarroceriaID int NULL, TipoCarroceriaID int NULL, TipoCabinaID int NULL, MarcaCarroceria varchar(30) NULL, NrCarroceria varchar(30) NULL, NrEixoDianteiro varchar(20) NULL, NrEixoTraseiro varchar(20) NULL, Rodoar Int NULL, QtdRodoar int NULL)";
    /**
     * Every column except ColetaVeiculoVarejoSNGId is NOT NULL; that first column is an ordinary
     * int that may repeat or be NULL.
     */
    public static String script_db_tblColetaVeiculoVarejoSNG = "CREATE TABLE tblColetaVeiculoVarejoSNG(  ColetaVeiculoVarejoSNGId int, ColetaId int NOT NULL, VeiculoVarejoSNGId int NOT NULL, AnoModelo int NOT NULL, KM int NOT NULL, PossuiBlindagem int NOT NULL)";
    /**
     * The length-less VARCHAR columns get TEXT affinity, so a full HTML page fits in ConsultaHTML;
     * ColetaID is not a key.
     */
    public static String script_db_tblColetaConsultaCheckAuto = "CREATE TABLE tblColetaConsultaCheckAuto ( ColetaID INTEGER,  Consulta VARCHAR,  ConsultaHTML VARCHAR, ConsultaLaudoTecnico VARCHAR, Erro INT,  FlagLiberacao INT)";
    /**
     * Unkeyed Rotulo and Descricao pairs per ColetaID; the declared lengths are not enforced.
     */
    public static String script_db_tblRetornoConsultaCheckAutoXml = "	CREATE TABLE tblRetornoConsultaCheckAutoXml (  ColetaID INT,   Rotulo VARCHAR(100),  Descricao VARCHAR(200))";
    /**
     * Every column but the key is NOT NULL. EnviaNotificaçãoEletronica contains accented letters,
     * so SQL that names it must use the same characters.
     */
    public static String script_db_tblColetaProprietarioTermoPrivacidade = " CREATE TABLE tblColetaProprietarioTermoPrivacidade( ColetaProprietarioTermoPrivacidadeID INTEGER PRIMARY KEY AUTOINCREMENT, DataCadastro DATETIME NOT NULL, NomeAceite VARCHAR(100) NOT NULL, CPF VARCHAR(20) NOT NULL, Telefone VARCHAR(20) NOT NULL, Email VARCHAR(40) NOT NULL, AutorizaCompartilhar bit NOT NULL, EnviaNotificaçãoEletronica bit NOT NULL, TermoPrivacidadeID INT NOT NULL,  ColetaID BIGINT NOT NULL,	TipoCondutorID INT NOT NULL)";
    /**
     * Keyed only by rowid; CampoId is INTEGER but not a key, so it may repeat.
     */
    public static String script_db_tblIdentificacao = "CREATE TABLE tblIdentificacao (  CampoId INTEGER,  NomeCampo VARCHAR(50),  DescricaoCampo VARCHAR(100),  TipoResposta INT,  GrupoId INT,  CampoDTO VARCHAR(50),  NomeGrupo VARCHAR(100))";
    /**
     * Uses snake_case column names, like tblReference; random_id is text and not unique.
     */
    public static String script_db_tblDevice = "CREATE TABLE tblDevice (id INTEGER PRIMARY KEY AUTOINCREMENT, random_id VARCHAR(50), solicitacao_id INT, coleta_id INT, status INT, descricao VARCHAR(100), produto_id INT)";
    /**
     * nr_request is text, so a request number stored here keeps leading zeros.
     */
    public static String script_db_tblReference = "CREATE TABLE tblReference (id INTEGER PRIMARY KEY AUTOINCREMENT, reference_id INT, nr_request VARCHAR(30))";
    /**
     * RequestNumber is text; compared with a NUMERIC NrSolicitacao column, SQLite converts it to a
     * number first.
     */
    public static String script_db_tblRequest = "CREATE TABLE tblRequest (RequestId INTEGER PRIMARY KEY AUTOINCREMENT, RequestNumber VARCHAR(30))";
    /**
     * ColetaConstatacaoItemId shares its name with the required column of
     * tblColetaConstatacaoItem. ValorPeca 10.555 is stored unrounded despite (10, 2).
     */
    public static String script_db_tblCost = "CREATE TABLE tblCost (OrcamentacaoID INTEGER PRIMARY KEY AUTOINCREMENT, ColetaConstatacaoItemId INT, ConstatacaoItemId INT, ValorPeca NUMERIC(10, 2), ValorMaoObra NUMERIC(10, 2), ColetaID INT)";
    /**
     * Same money columns as tblCost, but Peca and Avaria are free text, not ids.
     */
    public static String script_db_tblSupplemental = "CREATE TABLE tblSupplemental (OrcamentacaoDiversosID INTEGER PRIMARY KEY AUTOINCREMENT, Peca VARCHAR(100), Avaria VARCHAR(100), ValorPeca NUMERIC(10, 2), ValorMaoObra NUMERIC(10, 2), ColetaID INT)";
    /**
     * No unique constraint on ColetaId and ServicoAdicionalId, so a service can appear twice for
     * one collection.
     */
    public static String script_db_tblColetaAdditionalServices = "CREATE TABLE tblColetaAdditionalServices (Id INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId INT, ServicoAdicionalId INT, ServicoAdicionalRespostaId INT, Comentario VARCHAR(500), Requerido INT)";
    /**
     * The same ProdutoId and ProcessoId pair can be inserted again and gets a new PpId.
     */
    public static String script_db_tblProdutoProcesso = "CREATE TABLE tblProdutoProcesso (PpId INTEGER PRIMARY KEY AUTOINCREMENT, ProdutoId INT, ProcessoId INT)";
    /**
     * Tyres and brakes of a collection (the old tabs ui/tab/DadosPneus and DadosFreios): one header
     * row per ColetaId and one item row per position. The columns follow ColetaPneu, ColetaPneuItem,
     * ColetaFreio and ColetaFreioItem; every value the screens write is text except the ids.
     */
    public static String script_db_tblColetaPneu = "CREATE TABLE tblColetaPneu(  ColetaPneuId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId int NOT NULL, PneuDianteiroTipoId int NULL, RodaDianteiraTipoId int NULL, PneuDianteiroDetalhe varchar(100) NULL, PneuTraseiroTipoId int NULL, RodaTraseiraTipoId int NULL, PneuTraseiroDetalhe varchar(100) NULL)";
    /**
     * ColetaId and PneuPosicaoId are required, but no constraint makes the pair unique, so
     * one-row-per-position is kept only by the writer.
     */
    public static String script_db_tblColetaPneuItem = "CREATE TABLE tblColetaPneuItem(  ColetaPneuItemId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId int NOT NULL, PneuPosicaoId int NOT NULL, Fabricante varchar(50) NULL, Modelo varchar(50) NULL, SemanaAno varchar(20) NULL, Profundidade varchar(20) NULL, Tread varchar(5) NULL, Tipo varchar(5) NULL, Falha_C varchar(5) NULL, Falha_D varchar(5) NULL, Falha_F varchar(5) NULL, Falha_M varchar(5) NULL, Falha_W varchar(5) NULL)";
    /**
     * Each brake attribute is short text, so an integer 1 written here is stored as '1'; nothing
     * limits a collection to one row.
     */
    public static String script_db_tblColetaFreio = "CREATE TABLE tblColetaFreio(  ColetaFreioId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId int NOT NULL, TipoABS varchar(5) NULL, TipoHidraulico varchar(5) NULL, TipoAr varchar(5) NULL, TipoDisco varchar(5) NULL, TipoTambor varchar(5) NULL, PlacaFreioDianteira varchar(5) NULL, PlacaFreioTraseira varchar(5) NULL)";
    /**
     * Percentual is text, so '9' sorts after '80'; FreioPosicaoId is required but not unique per
     * ColetaId.
     */
    public static String script_db_tblColetaFreioItem = "CREATE TABLE tblColetaFreioItem(  ColetaFreioItemId INTEGER PRIMARY KEY AUTOINCREMENT, ColetaId int NOT NULL, FreioPosicaoId int NOT NULL, Percentual varchar(20) NULL, BD varchar(5) NULL, CL varchar(5) NULL, LS varchar(5) NULL, BR varchar(5) NULL)";
}
